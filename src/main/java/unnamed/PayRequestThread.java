/*
 * Starts a WeChat payment for a WXPayEntryActivity off the UI thread. run asks a server for a
 * signed order, passing the activity's selected pay type and the value of AppUtils2.getIMEI. It
 * fills a PayReq from the JSON reply and hands it to the activity's WeChat API object through
 * sendReq.
 */
package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayRequestThread extends Thread {
    public final WXPayEntryActivity activity;

    public PayRequestThread(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This Thread has no Runnable target, so Thread.run does nothing here.
        super.run();
        String strRet = HttpUtil.httpGet(decode("").intern() + WXPayEntryActivity.getSelectedPayType(activity) + decode("").intern() + AppUtils2.getIMEI(activity.getApplicationContext()));
        // A reply of 10 characters or fewer is taken as failure, and nothing is sent.
        if (strRet.length() > 10) {
            final PayReq req = new PayReq();
            // The API object is created lazily and stored on the activity, so later threads reuse
            // the same instance.
            if (WXPayEntryActivity.getWxApi(activity) == null) {
                WXPayEntryActivity.setWxApi(activity, WXAPIFactory.createWXAPI(activity, decode("").intern()));
            }

            try {
                JSONObject json = new JSONObject(strRet);
                req.appId = json.getString(decode("").intern());
                req.partnerId = json.getString(decode("").intern());
                req.prepayId = json.getString(decode("").intern());
                req.packageValue = json.getString(decode("").intern());
                req.nonceStr = json.getString(decode("").intern());
                req.timeStamp = json.getString(decode("").intern());
                req.sign = json.getString(decode("").intern());
                WXPayEntryActivity.getWxApi(activity).sendReq(req);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4505b));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x587f026f));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xb8a2603b));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
