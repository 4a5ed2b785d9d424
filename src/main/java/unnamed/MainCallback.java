/*
 * Receives a result string and forwards it to a MainResultTask, posted on a view of the main
 * activity. Results that contain a marker text are dropped while a stored integer reads 0.
 */
package unnamed;

import com.altaza.startUp.activity.MainActivity;

public class MainCallback implements AppUtils2.Callback {
    public final MainActivity mainActivity;

    public MainCallback(MainActivity mainActivity2) {
        this.mainActivity = mainActivity2;
    }

    @Override
    public void onResult(String str) {
        // Posting is skipped only when both conditions hold: the text contains the marker and the
        // stored value is 0. With nothing stored, the default 1 lets every result through.
        if (!str.contains(decodeString("").intern()) || AppUtils2.getInt(decodeString("").intern(), 1) != 0) {
            MainActivity.getFirstPageTextD(this.mainActivity).post(new MainResultTask(this, str));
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
                    sb.append((char) (charArray[i] ^ 199433));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x56db64e3));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0x17295142));
                    break;
                default:
                    sb.append((char) ((int) (~charArray[i])));
                    break;
            }
        }
        return sb.toString();
    }
}
