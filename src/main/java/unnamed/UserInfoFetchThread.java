/*
 * Fetches the user's account data on a background thread and stores it locally. The URL joins
 * fixed parts with the device IMEI and the app version name. The reply is parsed field by field
 * with AppUtils2 helpers, or replaced by defaults when it is too short. The values are written
 * with AppUtils2.put, and the text in gg goes to the callback on this thread after a Looper is
 * prepared for it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

final public class UserInfoFetchThread extends Thread {

    final public Context context;
    final public AppUtils2.Callback callback;

    public UserInfoFetchThread(Context context, AppUtils2.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = decodeString("").intern() + AppUtils2.getIMEI(context) +
                decodeString("").intern() + AppUtils2.getVersionName(context);
        String result = HttpUtil.httpGet(url);
        // For example, a 9-character reply takes the default branch, while one of 10 or more
        // characters is parsed.
        int length = result.length();

        String key_key = decodeString("").intern();
        String wxName_key = decodeString("").intern();
        String category_time_key = decodeString("").intern();
        String category_key = decodeString("").intern();
        String integral_key = decodeString("").intern();
        String uid_key = decodeString("").intern();
        int uid, category_time, integral, category;
        String gg, wxName, key;
        // Too short to be a valid reply: fall back to defaults
        if (length < 10) {
            // The defaults set category to 1 and uid, integral and category time to zero; key is
            // left empty.
            uid = 0;
            category_time = 0;
            integral = 0;
            category = 1;
            gg = decodeString("").intern();
            wxName = decodeString("").intern();
            key = "";
        } else {
            uid = AppUtils2.getJsonInt(result, uid_key);
            integral = AppUtils2.getJsonInt(result, integral_key);
            category = AppUtils2.getJsonInt(result, category_key);
            category_time = AppUtils2.getJsonInt(result, category_time_key);
            gg = AppUtils2.getJsonString(result, decodeString("").intern());
            wxName = AppUtils2.getJsonString(result, wxName_key);
            key = AppUtils2.getJsonString(result, key_key);
        }
        // Only an Activity context puts the theme color into gg; replace swaps every occurrence of
        // the marker for the color's string form.
        if (context instanceof Activity) {
            gg = gg.replace(decodeString("").intern(), "" + AppUtils2.getThemeColor(context));
        }

        String openId = decodeString("").intern();
        // The open id is read from the raw reply in both branches, so a short reply also goes
        // through getJsonString.
        String openIdValue = AppUtils2.getJsonString(result, openId);
        // These writes run in both branches, so after a short reply the default values are stored
        // under the same keys.
        AppUtils2.put(uid_key, uid);
        AppUtils2.put(integral_key, integral);
        AppUtils2.put(category_key, category);
        AppUtils2.put(wxName_key, wxName);
        AppUtils2.put(openId, openIdValue);
        AppUtils2.put(key_key, key);
        // category_time is stored only when it is above 8640000; both 8640000 itself and the
        // default 0 skip this write.
        if (category_time > 8640000) AppUtils2.put(category_time_key, category_time);
        // With a null callback the thread ends right after storing, without setting up a Looper.
        if (callback != null) {
            // Gives this background thread a Looper, so the callback can use Looper-bound APIs
            // such as Handler from here. prepare throws if a Looper already exists, which is never
            // the case on a new Thread.
            Looper.prepare();
            callback.onResult(gg);
            // nothing more comes to this thread's looper: loop() runs what is queued and returns, so the thread ends
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    /**
     * Decodes char by char with a repeating pattern: XOR with fixed constants at indices 0, 1 and
     * 2 of each group of four, bitwise complement at index 3, then truncation to 16 bits by the
     * cast.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 4) {
                case 0:
                    decodedChar = (char) (chars[i] ^ 0x3bee1);
                    break;
                case 1:
                    decodedChar = (char) (chars[i] ^ 0x5847f6fd);
                    break;
                case 2:
                    decodedChar = (char) (chars[i] ^ 0xfaf5a77);
                    break;
                default:
                    decodedChar = (char) ~chars[i];
                    break;
            }
            decoded.append(decodedChar);
        }
        return decoded.toString();
    }
}
