/*
 * Turns an HTTP response into a Snackbar anchored on the activity's words input. A null or empty
 * response shows a fixed message. Otherwise a JSON integer field is read. If it is zero or more, a
 * JSON string field is shown, or fallback text when that field is missing. A negative value shows
 * nothing.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.CustomSettingActivity;

/**
 * Although this extends Thread, LookupThread only posts it to a Handler, so run executes on that
 * handler's thread and no new thread is started.
 */
public class LookupResultTask extends Thread {
    public final LookupThread outer;
    public final String result;

    public LookupResultTask(LookupThread lookupThread, String result) {
        this.outer = lookupThread;
        this.result = result;
    }

    @Override
    public void run() {
        // The null test comes first, so equals is never called on a null response.
        if (this.result == null || this.result.equals("")) {
            Snackbar.make(CustomSettingActivity.getWordsInput(this.outer.settingActivity), decodeString("").intern(), Snackbar.LENGTH_LONG).show();
        } else if (AppUtils2.getJsonInt(this.result, decodeString("").intern()) >= 0) {
            String key = decodeString("").intern();
            // The string field is read twice, once for the null test and again for display. Both
            // reads use the same key.
            if (AppUtils2.getJsonString(this.result, key) != null) {
                Snackbar.make(CustomSettingActivity.getWordsInput(this.outer.settingActivity), AppUtils2.getJsonString(this.result, key), Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(CustomSettingActivity.getWordsInput(this.outer.settingActivity), decodeString("").intern(), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Positions 0 to 2 of every four chars are XORed with separate constants, and position 3 is
     * complemented.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x42c09));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x5871540c));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0x857c41af));
                    break;
                default:
                    sb.append((char) ((int) (~charArray[i])));
                    break;
            }
        }
        return sb.toString();
    }
}
