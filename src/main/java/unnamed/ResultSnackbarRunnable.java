/*
 * Thread subclass whose run turns a JSON reply into a long Snackbar anchored on the settings
 * activity's words input. With a non-negative status field, it shows a text field from the JSON,
 * or a fixed text when that field is missing. With a null or empty reply, it shows another fixed
 * text. With a negative status, it shows nothing.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.CustomSettingActivity;

public class ResultSnackbarRunnable extends Thread
{
    /**
     * Raw reply text; it may be null or empty, and both cases take the same branch.
     */
    public final String message;
    /**
     * Provides settingActivity, whose words input view anchors every Snackbar here.
     */
    public final LookupThread lookup;

    public ResultSnackbarRunnable(LookupThread lookup, String message)
    {
        this.lookup = lookup;
        this.message = message;
    }

    @Override
    public void run()
    {
        if(message != null && !message.equals(""))
        {
            // The status is parsed by AppUtils2; a negative value leaves run without any Snackbar.
            int status = AppUtils2.getJsonInt(message, decodeString("").intern());

            if(status >= 0)
            {
                String key = decodeString("").intern();

                // The field is read twice, once for the null test and once for display.
                if(AppUtils2.getJsonString(message, key) != null)
                {
                    Snackbar.make(CustomSettingActivity.getWordsInput(lookup.settingActivity),
                            AppUtils2.getJsonString(message, key),
                            Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    Snackbar.make(CustomSettingActivity.getWordsInput(lookup.settingActivity),
                            decodeString("").intern(),
                            Snackbar.LENGTH_LONG).show();
                }
            }
        }
        else
        {
            Snackbar.make(CustomSettingActivity.getWordsInput(lookup.settingActivity),
                    decodeString("").intern(),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    // Decodes an obfuscated string constant
    private static String decodeString(String text)
    {
        // The cases are listed in reverse order, but the mapping still depends only on index mod
        // 4, with default covering index 0.
        StringBuilder result = new StringBuilder();
        char[] data = text.toCharArray();
        int i = 0;

        while (i < data.length)
        {
            switch (i % 4)
            {
                case 3:
                    result.append((char) (~data[i]));
                    break;
                case 2:
                    result.append((char) (0xE901BB82 ^ data[i]));
                    break;
                case 1:
                    result.append((char) (0x580F1C7C ^ data[i]));
                    break;
                default:
                    result.append((char) (0x31DBE ^ data[i]));
                    break;
            }
            i ++;
        }

        return result.toString();
    }

}
