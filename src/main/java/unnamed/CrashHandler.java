/*
 * Records uncaught exceptions. init installs the singleton as the process-wide default handler and
 * remembers the previous one. On a real crash, uncaughtException writes a log and then usually
 * delegates to that previous handler; a call through handleUncaught only refreshes device details.
 * One shared map holds the device details: collectDeviceInfo fills it and writeCrashLog reads it.
 * Two timestamps limit info refreshes and log writes to one per five seconds, and init must run
 * first because every path reads the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final CrashHandler INSTANCE = new CrashHandler();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public Context mContext;

    /**
     * Handler that was installed before init; uncaughtException forwards to it, and it may be
     * null.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Each collection overwrites the same keys, so the map holds the latest values, and HashMap
     * iteration order decides the order they appear in the log.
     */
    public final Map<String, String> deviceInfo = new HashMap<String, String>();

    public void init(Context context) {
        mContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Setting type to 1 makes uncaughtException skip the log-and-delegate branch and only refresh
     * device info; uncaughtException resets type to 0 afterwards.
     */
    public void handleUncaught(Thread t, Throwable ex) {
        type = 1;
        uncaughtException(t, ex);
    }

    /**
     * 0 for a real uncaught exception, 1 for a call through handleUncaught.
     */
    public byte type;

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // checkAndRecord runs only for type 0 with a non-null exception, and it always returns
        // false. A real crash is therefore logged and then handed to the previous handler when one
        // exists. A type 1 call, or a missing previous handler, falls to the else branch.
        if (ex == null || (type == 0 && !checkAndRecord(ex) && defaultHandler != null)) {
            defaultHandler.uncaughtException(t, ex);
        } else {
            // Example: a refresh at 1000 ms blocks another until after 6000 ms.
            if (System.currentTimeMillis() - lastTime > 5000) {
                lastTime = System.currentTimeMillis();
                collectDeviceInfo(mContext);
            }
        }
        type = 0;
    }

    public long lastTime;

    /**
     * Time of the last log write; a crash 3000 ms after a write at 0 is not logged, but one at
     * 6000 ms is.
     */
    public long lastLogTime;

    public final boolean checkAndRecord(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Device info is refreshed on every call, even when the log write below is skipped.
        collectDeviceInfo(mContext);
        if (System.currentTimeMillis() - lastLogTime > 5000) {
            writeCrashLog(ex);
            lastLogTime = System.currentTimeMillis();
        }
        return false;
    }

    public final void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                // A null version name is replaced by a fixed decoded string, so the map never
                // stores null here.
                String versionName = pi.versionName == null ? decryptString("").intern() : pi.versionName;
                String versionCode = "" + pi.versionCode;
                deviceInfo.put(decryptString("").intern(),
                        versionName);
                deviceInfo.put(decryptString("").intern(),
                        AppUtils2.getInfoString(ctx));
                deviceInfo.put(decryptString("").intern(),
                        versionCode);
                deviceInfo.put(decryptString("").intern(),
                        String.valueOf(Build.VERSION.SDK_INT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info the version entries are skipped, but the Build fields below are
            // still read.
            e.printStackTrace();
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            // s is the set of Build field names to record: a field is kept only when its name
            // occurs within s, and three particular names are stored under a different key.
            String s = decryptString("").intern();
            String title = field.getName();
            if (field.getName().equals(decryptString("").intern())) {
                title = decryptString("").intern();
            } else if (field.getName().equals(decryptString("").intern())) {
                title = decryptString("").intern();
            } else if (field.getName().equals(decryptString("").intern())) {
                title = decryptString("").intern();
            }
            if (s.contains(field.getName())) {
                try {
                    field.setAccessible(true);
                    // Build fields are static, so get(null) reads them; a failure on one field is
                    // printed and the loop moves on.
                    deviceInfo.put(title, field.get(null).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void writeCrashLog(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so March yields 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String s = decryptString("").intern();
        String s1 = decryptString("").intern();
        String s2 = decryptString("").intern();
        String time = year + s +
                month + s
                + day + s1 + hour + s2 + minute + s2 + second;
        String s3 = decryptString("").intern();
        sb.append(s3);
        sb.append(s3);
        sb.append(s3);
        sb.append(decryptString("").intern());
        sb.append(time);
        sb.append(decryptString("").intern());
        sb.append(s3);
        sb.append(s3);
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append(decryptString("").intern()).append(value).append(decryptString("").intern());
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // printStackTrace above already includes the cause chain; this loop also prints each
        // cause's trace on its own.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(decryptString("").intern()).append(result).append(decryptString("").intern());
        try {
            String fileName = decryptString("").intern();
            // The report is written only when the external storage state matches the expected
            // decoded value; otherwise it is dropped.
            if (Environment.getExternalStorageState().equals(decryptString("").intern())) {
                String path = Environment.getExternalStorageDirectory() + decryptString("").intern();
                File dir = new File(path);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level.
                    dir.mkdir();
                }
                File file = new File(path + File.separator + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Append mode keeps earlier reports in the same file.
                FileWriter write = new FileWriter(file, true);
                write.write(sb.toString());
                write.close();
            }
        } catch (Exception e) {
            // Any I/O failure is printed and swallowed, so the crash path carries on.
            e.printStackTrace();
        }
    }

    /**
     * Same per-position XOR and inversion scheme as the database helper, with its own three keys.
     */
    private static String decryptString(String s) {
        StringBuilder sb = new StringBuilder();
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 238711));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 1480279840));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 3705028027L));
                    break;
                default:
                    sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }
}
