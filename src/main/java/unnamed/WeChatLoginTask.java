package unnamed;

import com.altaza.startUp.wxapi.WXEntryActivity;

/**
 * WeChat sign-in, after WeChat handed WXEntryActivity the user's code: sends the code with the sign-in
 * type and the device id to the app's server (whose address is hidden like the app's other server
 * addresses), marks the sign-in pending so that the membership screen reloads the user's state on
 * resume, and closes WXEntryActivity.
 */
public class WeChatLoginTask extends Thread {
    public final WXEntryActivity activity;
    public final String code;

    public WeChatLoginTask(WXEntryActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        super.run();
        // hidden server address and separators (empty)
        HttpUtil.httpGet("" + code + "" + WXEntryActivity.type + "" + AppUtils2.getIMEI(activity.getApplicationContext()));
        WXEntryActivity.authPending = true;
        activity.finish();
    }
}
