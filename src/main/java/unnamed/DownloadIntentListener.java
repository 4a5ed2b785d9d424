/*
 * A WebView download listener that passes each download URL to an Activity started from the stored
 * Context. It does this with an Intent whose action comes from decodeString.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class DownloadIntentListener implements DownloadListener {
    public final BrowserView controller;
    public final Context context;

    public DownloadIntentListener(BrowserView controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(decodeString("").intern(), uri);
            // NEW_TASK is needed to start an Activity from a Context that is not itself an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (Throwable unused) {
        }
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x57823));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5a0c43c0));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xa25bada5));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
