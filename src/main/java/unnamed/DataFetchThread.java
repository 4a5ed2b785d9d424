/*
 * Runs one blocking HTTP GET off the main thread, with the device IMEI and app version name placed
 * into the URL. It then reads fields from the JSON reply and saves each through AppUtils2.put.
 * Finally it hands one reply string, after an optional substitution, to the callback on this same
 * thread once the thread has a Looper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

public final class DataFetchThread extends Thread {
    public final Context context;
    public final AppUtils2.Callback callback;

    public DataFetchThread(Context context, AppUtils2.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = decodeString("").intern() + AppUtils2.getIMEI(context)
                + decodeString("").intern() + AppUtils2.getVersionName(context);
        String result = HttpUtil.httpGet(url);
        String keyField = decodeString("").intern();
        String wxNameField = decodeString("").intern();
        String categoryTimeField = decodeString("").intern();
        String categoryField = decodeString("").intern();
        String integralField = decodeString("").intern();
        String uidField = decodeString("").intern();
        int uid = 0;
        int integral = 0;
        // These defaults are what gets saved when the reply is shorter than 10 characters:
        // category starts at 1, the numbers at 0, and key is empty.
        int category = 1;
        String gg = decodeString("").intern();
        String wxName = decodeString("").intern();
        String key = "";
        int categoryTime = 0;
        // Responses shorter than 10 characters keep the defaults
        if (result.length() >= 10) {
            uid = AppUtils2.getJsonInt(result, uidField);
            integral = AppUtils2.getJsonInt(result, integralField);
            category = AppUtils2.getJsonInt(result, categoryField);
            categoryTime = AppUtils2.getJsonInt(result, categoryTimeField);
            gg = AppUtils2.getJsonString(result, decodeString("").intern());
            wxName = AppUtils2.getJsonString(result, wxNameField);
            key = AppUtils2.getJsonString(result, keyField);
        }
        // Only when the context is an Activity is a marker in gg replaced by the text form of the
        // theme color.
        if (context instanceof Activity) {
            String value = "" + AppUtils2.getThemeColor(context);
            gg = gg.replace(decodeString("").intern(), value);
        }
        String openIdField = decodeString("").intern();
        // Unlike the other fields, openId is read even when the reply failed the length check.
        String openId = AppUtils2.getJsonString(result, openIdField);
        AppUtils2.put(uidField, uid);
        AppUtils2.put(integralField, integral);
        AppUtils2.put(categoryField, category);
        AppUtils2.put(wxNameField, wxName);
        AppUtils2.put(openIdField, openId);
        AppUtils2.put(keyField, key);
        // categoryTime is saved only above 8640000. A value of 8640000 or less, including the
        // default 0, leaves the stored value as it was.
        if (categoryTime > 8640000) {
            AppUtils2.put(categoryTimeField, categoryTime);
        }
        if (callback != null) {
            // prepare gives this worker thread a Looper so the callback can create Handlers or
            // Toasts here. The callback runs before the queue is quit.
            Looper.prepare();
            callback.onResult(gg);
            // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    /**
     * Per-char mapping by index mod 4: three XOR constants, then a bitwise NOT.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            switch (i%4){
                case 0:
                    res.append((char)(arg[i]^0x023b7a));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x56938b7e));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x13c4f57d));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
}
}
