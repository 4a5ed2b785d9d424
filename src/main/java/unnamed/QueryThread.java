/*
 * Fetches text over HTTP away from the UI thread and hands it back through a view post. The URL is
 * a fixed prefix, the query, a second fixed part and a value read through AppUtils2.getSetting.
 * HttpUtil.fetchText runs on this thread, and a ResultPoster carrying the text is then posted to
 * the listener's view.
 */
package unnamed;

import android.os.Looper;

public class QueryThread extends Thread {

    public final DialogClickListener dialogClickListener;
    public final String query;

    public QueryThread(DialogClickListener dialogClickListener, String q) {
        super();
        this.dialogClickListener = dialogClickListener;
        this.query = q;
    }

    @Override
    public void run() {
        // The query is concatenated exactly as given, so callers must pass text that is already
        // valid inside a URL.
        String url = decodeString("").intern()
                + query
                + decodeString("").intern()
                + AppUtils2.getSetting(decodeString("").intern(), 0);

        String fetchedString = HttpUtil.fetchText(url);
        // Looper.prepare throws if this thread already has a looper. Thread.start allows one run
        // per thread object, so it is called once.
        Looper.prepare();
        // View.post queues ResultPoster for the view's UI thread, not for this thread's looper.
        dialogClickListener.view.post(new ResultPoster(this, fetchedString));
        // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
        Looper.myLooper().quitSafely();
        Looper.loop();
        // Built with super() and no Runnable target, so Thread.run does nothing here.
        super.run();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x34968));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x581daf9e));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x1dad5a09));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
