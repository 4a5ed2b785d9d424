/*
 * Sends an email address and a verification code to a server on a worker thread, then hands the
 * reply to the UI. run builds a GET URL from fixed pieces, the email, the code and the device
 * IMEI, and waits on HttpUtil.httpGet. It then posts a ResponseHandler through the menu's view, so
 * the reply is handled on the UI thread.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

public class CodeRequestThread extends Thread {
    public final CodeSubmitListener codeListener;
    public final String email;
    public final String code;
    public final View view;

    public CodeRequestThread(CodeSubmitListener listener, String email, String code, View view) {
        this.codeListener = listener;
        this.email = email;
        this.code = code;
        this.view = view;
    }

    @Override
    public void run() {
        // The query order is fixed: piece, email, piece, code, piece, IMEI. The values are
        // appended as given, with no encoding here.
        String URL = decode("").intern() + email + decode("").intern() + code + decode("").intern() + AppUtils2.getIMEI(view.getContext());
        final String html = HttpUtil.httpGet(URL);

        // Looper.loop throws unless Looper.prepare has already run on this same thread.
        Looper.prepare();
        codeListener.menuListener.view.post(new ResponseHandler(this, html));
        Looper.loop();
        super.run();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each char is changed according to its index modulo 4: indexes 0, 1 and 2 are XORed
            // with three different keys, and index 3 is bit-inverted, so index 5 uses the second
            // key.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x472b0));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x588c9def));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xebd01581));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
