/*
 * Builds a URL on a background thread from fixed parts, the given path and a stored integer read
 * through AppUtils2 with default 0. It fetches that URL with HttpUtil.httpGet and hands the
 * response to a ShowMessageThread posted on the IdCheckClickListener's view, so the result is
 * handled on that view's UI thread.
 */
package unnamed;

import android.os.Looper;

public class UrlFetchThread extends Thread {

    public final String urlPath;
    public final IdCheckClickListener idCheckListener;

    public UrlFetchThread(IdCheckClickListener idCheckListener, String urlPath) {
        super();
        this.idCheckListener = idCheckListener;
        this.urlPath = urlPath;
    }

    @Override
    public void run() {
        String url = decode("").intern() + urlPath + decode("").intern() + AppUtils2.getInt(decode("").intern(), 0);
        // The network call blocks this thread, not the UI thread.
        String result = HttpUtil.httpGet(url);
        // prepare throws if this thread already has a looper, so this setup can run only once per
        // thread.
        Looper.prepare();
        // post queues the runnable on the view's UI-thread queue, not on this thread's looper.
        idCheckListener.view.post(new ShowMessageThread(this, result));
        // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
        Looper.myLooper().quitSafely();
        Looper.loop();
        // No Runnable was given to the constructor, so Thread.run does nothing here.
        super.run();
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4bb04));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59d0339c));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x795dd668));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
