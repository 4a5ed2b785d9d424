/*
 * Prepares a Looper on the running thread, then seeds stored settings when the recorder reports
 * fewer than five entries. The seeding is wrapped in messages 0 and 1 to the launcher's handler.
 * Message 2 is sent either way, and the thread then blocks in the loop.
 */
package unnamed;

import android.os.Looper;

import com.altaza.startUp.activity.LauncherActivity;

public class DataInitTask implements Runnable {
    public final LauncherActivity launcherActivity;

    public DataInitTask(LauncherActivity launcherActivity2) {
        this.launcherActivity = launcherActivity2;
    }

    @Override
    public void run() {
        // Looper.prepare has to come before Looper.loop, and it throws if this thread already has
        // a Looper.
        Looper.prepare();
        int countAll = EventRecorder.getCount();
        // Fill in default settings when fewer than five are stored
        if (countAll < 5) {
            // Message 0 goes out before the writes and message 1 after them, so the handler shows
            // a progress dialog for the duration of the seeding and then cancels it.
            LauncherActivity.getHandler(this.launcherActivity).sendEmptyMessage(0);
            String[] split = decodeString("").intern().split(decodeString("").intern());
            // Every key produced by the split is stored with integer value 0.
            for (String key : split) {
                EventRecorder.setInteger(key, 0);
            }
            EventRecorder.setString(decodeString("").intern(), decodeString("").intern());
            LauncherActivity.getHandler(this.launcherActivity).sendEmptyMessage(1);
        }
        LauncherActivity.getHandler(this.launcherActivity).sendEmptyMessage(2);
        // Looper.loop blocks this thread until its Looper is quit, so run does not return before
        // then.
        Looper.loop();
    }

    /**
     * Builds the result one char at a time: positions 0, 1 and 2 of each group of four are XORed
     * with their own constant, and position 3 is bitwise complemented. Each result is cut to 16
     * bits by the char cast.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x32b23));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x581088f9));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0xeaa9e509));
                    break;
                default:
                    sb.append((char) ((int) (~charArray[i])));
                    break;
            }
        }
        return sb.toString();
    }
}
