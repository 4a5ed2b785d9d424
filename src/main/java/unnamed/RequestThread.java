package unnamed;

import android.os.Looper;
import android.view.View;

public class RequestThread extends Thread {
    public final EmailSubmitListener listener;
    public final String email;
    public final View view;

    public RequestThread(EmailSubmitListener listener, String email, View view) {
        this.listener = listener;
        this.email = email;
        this.view = view;
    }

    @Override
    public void run() {
        super.run();
        String URL = decode("").intern() + email + decode("").intern() + AppUtils2.getIMEI(view.getContext());
        // Blocks this thread until the GET completes.
        final String html = HttpUtil.httpGet(URL);

        // Looper.prepare must come before Looper.loop on this thread, or loop throws.
        Looper.prepare();
        // Posting through a view moves the Snackbar work onto the UI thread.
        listener.dialog.getListView().post(new ShowHtmlMessageRunnable(this, html));
        Looper.loop();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x44df1));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x587ee922));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xb89f937d));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
