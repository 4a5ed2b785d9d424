package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;
import android.widget.Toast;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

import java.net.URLDecoder;

/**
 * Checks the stored state flag and key. When they are not valid, it opens the
 * payment screen, shows a notice and aborts by throwing.
 */
public class LicenseGuard {

    public static String getStatusTextZero() {
        return decodeUrl(decodeKeyA("").intern());
    }

    public static String getStatusTextThree() {
        return decodeUrl(decodeKeyA("").intern());
    }

    public static String getStatusTextDefault() {
        return decodeUrl(decodeKeyA("").intern());
    }

    public static String getUpgradeMessage() {
        return decodeUrl(decodeKeyA("").intern()) + "" + URLDecoder.decode(decodeKeyA("").intern());
    }

    public static String getWarningText() {
        return decodeUrl(decodeKeyA("").intern());
    }

    public static String getErrorText() {
        return decodeUrl(decodeKeyA("").intern());
    }

    public static String getKey() {
        String key = "" + AppUtils2.getInt(decodeKeyA("").intern(), 0) + AppUtils2.getInt(decodeKeyA("").intern(), 0) + (AppUtils2.getInt(decodeKeyA("").intern(), 1));
        return AppUtils2.getString(decodeKeyA("").intern());
    }


    /**
     * Opens the payment screen and aborts when the package has records
     * and the stored state or key is not valid.
     *
     * @param context
     * @param packName
     */

    public static void blockIfInvalidPackage(Context context, String packName) {
        AppUtils2.refreshUserInfo(context, null);
        if (AdDbUtils.countByPackName(context, packName) < 1) {
            // No records for the package - nothing to check.
            return;
        }
        int state = AppUtils2.getFlag(decodeKeyA("").intern());
        if (state != 1 && getKey().equals(AppUtils2.getString(decodeKeyA("").intern()))) {
            // State and key are valid - allow to pass through.
            return;
        }
        Toast.makeText(context, getUpgradeMessage(), Toast.LENGTH_SHORT).show();
        context.startActivity(new Intent().setClass(context, WXPayEntryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        throw new Resources.NotFoundException("");
    }

    /**
     * Aborts when the stored state or key is not valid. If isOpen is set,
     * the payment screen and a notice are shown first.
     *
     * @param context
     * @param isOpen
     */
    public static void blockWithNotice(Context context, boolean isOpen) {
        AppUtils2.refreshUserInfo(context, null);
        int state = AppUtils2.getFlag(decodeKeyA("").intern());

        if (state != 1 && getKey().equals(AppUtils2.getString(decodeKeyA("").intern()))) {
            // State and key are valid - allow to pass through.
            return;
        }
        if (isOpen) {
            String info;
            context.startActivity(new Intent().setClass(context, WXPayEntryActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            info = decodeUrl(decodeKeyA("").intern());
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }
        throw new Resources.NotFoundException("");
    }


    /**
     * Opens the payment screen and aborts when the count is at least one
     * and the stored state or key is not valid.
     *
     * @param context
     * @param numRec
     */

    public static void blockIfCountExceeded(Context context, int numRec) {
        AppUtils2.refreshUserInfo(context, null);
        if (numRec < 1) {
            // Nothing counted - nothing to check.
            return;
        }

        if (AppUtils2.getFlag(decodeKeyA("").intern()) != 1 && getKey().equals(AppUtils2.getString(decodeKeyA("").intern()))) {
            // State and key are valid - allow to pass through.
            return;
        }
        String text;
        context.startActivity(new Intent().setClass(context, WXPayEntryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        text = decodeUrl(decodeKeyA("").intern());
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        throw new Resources.NotFoundException("");

    }

    public static String decodeUrl(String surl) {
        return URLDecoder.decode(surl);
    }


    /**
     * Method that handles the textviews dynamically
     *
     * @param view
     * @param vTwo
     */

    public static void applyStatusText(TextView view, TextView vTwo) {
        String stateKey = decodeKeyA("").intern();

        if (AppUtils2.getInt(stateKey, 1) == 0) {
            view.setText(getStatusTextZero());
            vTwo.setText(decodeUrl(decodeKeyA("").intern()));

        } else if (AppUtils2.getInt(stateKey, 1) == 3) {
            view.setText(getStatusTextThree());
            vTwo.setText(decodeUrl(decodeKeyA("").intern()));

        } else {
            view.setText(getStatusTextDefault());
        }

    }

    /**
     * Decodes an obfuscated string by XOR-ing each char with a key chosen by its position.
     *
     * @param input
     * @return
     */
    private static String decodeKeyA(String input) {
        StringBuilder sb = new StringBuilder();
        char[] fArray = input.toCharArray();
        for (int i = 0; i < fArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (fArray[i] ^ 0x41364));
                    break;
                case 1:
                    sb.append((char) (fArray[i] ^ 0x586502a6));
                    break;
                case 2:
                    sb.append((char) (fArray[i] ^ 0x77c86b23));
                    break;
                default:
                    sb.append((char) ~fArray[i]);
            }
        }
        return sb.toString();
    }

    public static class StateCodes {
        public static int STATE_ONE = 1;
        public static int STATE_TWO = 2;
        public static int STATE_THREE = 3;

        private static String decodeKeyB(String input) {
            StringBuilder sb = new StringBuilder();
            char[] fArray = input.toCharArray();
            for (int i = 0; i < fArray.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (fArray[i] ^ 0x36709));
                        break;
                    case 1:
                        sb.append((char) (fArray[i] ^ 0x582a7dc4));
                        break;
                    case 2:
                        sb.append((char) (fArray[i] ^ 0x4f58496e));
                        break;
                    default:
                        sb.append((char) ~fArray[i]);
                }
            }
            return sb.toString();
        }
    }

}
