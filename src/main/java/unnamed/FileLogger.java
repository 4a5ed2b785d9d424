package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * The security SDK's file log: records go into files under the app's files directory (sent later by LogFileManager).
 */
public class FileLogger {
    public static final String TAG = "apsecurity";

    public static synchronized void configure(String dir, String fileName, String content) {
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            try (FileWriter writer = new FileWriter(new File(folder, fileName), true)) {
                writer.write(content);
                writer.write('\n');
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable t) {
        Log.w(TAG, t);
    }
}
