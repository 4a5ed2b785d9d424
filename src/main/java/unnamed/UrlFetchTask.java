/*
 * Performs a blocking HTTP GET on a worker thread and posts the outcome to the settings activity's
 * handler as message 0, then cancels the dialog held by the owning listener. An empty response
 * yields a fixed string as the message object; otherwise a value read from the response JSON is
 * sent.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altaza.startUp.activity.AppSettingActivity;

public class UrlFetchTask  implements Runnable{
    public final UpdateCheckClickListener owner;
    public final String url;

    public UrlFetchTask(UpdateCheckClickListener updateCheckClickListener, String url) {
        this.owner = updateCheckClickListener;
        this.url = url;
    }

    @Override
    public void run() {
        String switchString = HttpUtil.httpGet(url);
        // Preparing a looper here means the task must run on a thread that has none yet, such as
        // the new Thread its listener starts.
        Looper.prepare();
        Message message = new Message();
        message.what=0;
        // An empty body is treated as a failure and is not parsed as JSON.
        if (switchString.equals("")){
            message.obj= decode("").intern();
        }else {
            message.obj = AppUtils2.getJsonString(switchString,decode("").intern());

        }

        Handler mainHandler = AppSettingActivity.getHandler(owner.activity);
        mainHandler.sendMessage(message);
        // The dialog is cancelled only after the result message has been queued to the handler.
        owner.dialog.cancel();
        // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x35d8d));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x582985a7));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0x4f0249c0));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}
