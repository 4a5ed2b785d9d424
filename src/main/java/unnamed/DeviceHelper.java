/*
 * Keeps one lazily created DeviceHelper that stores the application context, reports whether known
 * filesystem paths exist, and reads a device id through UTDevice. init must run before getUtdid,
 * because getUtdid passes the stored context, which is null until init sets it.
 */
package unnamed;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

import java.io.File;

public class DeviceHelper {

    public static DeviceHelper instance = null;
    public Context context;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static DeviceHelper getInstance() {
        if (null == instance) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void init(final Context context) {
        // Touches AppDeviceInfo's singleton first, then stores the application context rather than
        // the one passed in, so a passed Activity is not retained. A null context throws here.
        AppDeviceInfo.getInstance();
        this.context = context.getApplicationContext();
    }

    public AppDeviceInfo getConfig() {
        return AppDeviceInfo.getInstance();
    }

    // True as soon as any of the listed paths exists on the device.
    public static boolean isRooted() {
        // Each entry is decoded and interned when the method runs, so the list is rebuilt on every
        // call.
        final String[] paths = new String[]{
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern()
        };
        // Returns on the first path that exists, and returns false only after every path has been
        // checked and none was found.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public String getUtdid() {
        try {
            // Any Throwable from the library, including errors from a missing class at runtime, is
            // logged, and the method falls through to a decoded literal instead.
            return UTDevice.getUtdid(context);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return decodeString("").intern();
    }

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Characters at positions 0, 4, 8… use the first mask, and those at 3, 7, 11… are
            // complemented. For example, ~0x0041 becomes 0xffbe.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x52435));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x59ef3ee8));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0xe360526b));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
