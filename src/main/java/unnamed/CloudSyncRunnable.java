/*
 * Does the network side of a confirmed delete on a worker thread. It sends an HTTP GET built from
 * cloudId and AppUtils2.getIMEI, reads a status from the reply, and posts a Message to the
 * activity's handler. Status 0 first updates the activity's local data, while other outcomes only
 * report back.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.altaza.startUp.activity.CustomCloudActivity;

public class CloudSyncRunnable implements Runnable {
    public final DeleteConfirmListener listener;

    public CloudSyncRunnable(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String url = decodeString("").intern() + listener.cloudId + decodeString("").intern() + AppUtils2.getIMEI(listener.itemListener.activity);
        String result = HttpUtil.httpGet(url);
        String messageKey = decodeString("").intern();
        String statusKey = decodeString("").intern();
        // The status is parsed only when the reply holds one of the two keys; otherwise -1 stands
        // for a reply with neither.
        int status = result.contains(messageKey) || result.contains(statusKey) ? AppUtils2.getJsonInt(result, statusKey) : -1;

        // This gives the new thread a looper; without it, Looper.myLooper() below would return
        // null.
        Looper.prepare();
        if (status != -1) {
            if (status != 0) {
                Message message2Main = new Message();
                message2Main.obj = AppUtils2.getJsonString(result, messageKey);
                message2Main.what = 2;
                CustomCloudActivity.getHandler(listener.itemListener.activity).sendMessage(message2Main);
            } else {
                // Only status 0 reaches the local delete, the page step and the reload, and all of
                // them run before the what 3 message goes out.
                CustomCloudActivity.getHelper(listener.itemListener.activity).delete(decodeString("").intern(), null, null);
                CustomCloudActivity.previousPage(listener.itemListener.activity);
                CustomCloudActivity.callLoadData(listener.itemListener.activity);

                Message message2Main = new Message();
                message2Main.obj = AppUtils2.getJsonString(result, messageKey);
                message2Main.what = 3;
                CustomCloudActivity.getHandler(listener.itemListener.activity).sendMessage(message2Main);
            }
        } else {
            Message message2Main = new Message();
            // A reply with neither key reuses what 2, the code used for a server-reported failure,
            // but with a fixed text.
            message2Main.obj = decodeString("").intern();
            message2Main.what = 2;
            CustomCloudActivity.getHandler(listener.itemListener.activity).sendMessage(message2Main);
        }
        // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        // Same scheme as the other copies: the index mod 4 selects a XOR mask or, at 3, a bitwise
        // NOT, and the (char) cast keeps 16 bits.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x53d39));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59fbe2df));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x14fcbd73));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
