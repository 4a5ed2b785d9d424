package unnamed;

import android.util.Log;

/**
 * The security SDK's file log: records go into files under the app's files directory (sent later by LogFileManager).
 */
public class FileLogger {
    public static final String TAG = "apsecurity";

    public static synchronized void configure(String dir, String fileName, String content) {
        BackupFileWriter.writeFile(content + "\n", dir, fileName, true);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable t) {
        Log.w(TAG, t);
    }
}
