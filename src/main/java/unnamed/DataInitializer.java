/*
 * Runs on a background thread that gets its own message loop. When EventRecorder holds fewer than
 * five entries, it seeds one integer entry per key split from a fixed list, plus one string entry,
 * and sends messages 0 and 1 to the launcher's handler before and after that work. It then sends
 * message 2 in every case. The handler is fetched again through LauncherActivity.getHandler for
 * each message.
 */
package unnamed;

import android.os.Looper;

import com.altaza.startUp.activity.LauncherActivity;

public class DataInitializer implements Runnable
{
    public final LauncherActivity activity;

    public DataInitializer(LauncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Looper.prepare gives this thread the looper that Looper.loop at the end needs; loop
        // blocks, so run does not return until that looper is quit.
        Looper.prepare();

        // Seed default values when the store has too few entries
        if(EventRecorder.getCount() < 5)
        {
            // Message 0 goes out before seeding and message 1 after it, so a receiver can bracket
            // the seeding work.
            LauncherActivity.getHandler(activity).sendEmptyMessage(0);

            String[] defaultData = decodeString("").intern()
                    .split(decodeString("").intern());

            // Each split piece is stored as a key with value 0; a repeated key just writes 0
            // again.
            for(String key : defaultData)
                EventRecorder.setInteger(key, 0);

            EventRecorder.setString(decodeString("").intern(),
                    decodeString("").intern());

            LauncherActivity.getHandler(activity).sendEmptyMessage(1);
        }

        // Sent whether or not seeding ran, so the launcher always gets this step.
        LauncherActivity.getHandler(activity).sendEmptyMessage(2);

        Looper.loop();
    }

    // Decodes an obfuscated string constant
    private static String decodeString(String encoded)
    {
        // Maps each char by its index mod 4: indices 0, 1 and 2 are XORed with their own constant,
        // and index 3 has all bits inverted; the char cast keeps only the low 16 bits, so output
        // length equals input length.
        StringBuilder result = new StringBuilder();
        char[] data = encoded.toCharArray();

        for(int i = 0; i < data.length; ++i)
        {
            int byteVal;
            switch(i % 4)
            {
                case 0:
                    byteVal = 0x40A42 ^ data[i];
                    result.append((char)byteVal);
                    break;
                case 1:
                    byteVal = 0x5863BCE0 ^ data[i];
                    result.append((char)byteVal);
                    break;
                case 2:
                    byteVal = 0x5258905C ^ data[i];
                    result.append((char)byteVal);
                    break;
                default:
                    result.append((char)(~data[i]));
                    break;
            }
        }

        return result.toString();
    }

}
