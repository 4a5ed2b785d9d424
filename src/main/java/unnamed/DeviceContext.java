/*
 * Keeps one process-wide device context. A lazily created singleton stores the application Context
 * passed to init and uses it to read the UTDevice identifier. A static check reports root when any
 * one of a fixed list of file paths exists. init must run before getUtdid, or the lookup receives
 * a null context; getLifecycle returns the AppDeviceInfo singleton, which init also creates first.
 */
package unnamed;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

import java.io.File;

/**
 * 设备上下文
 */
public class DeviceContext {

    public static DeviceContext instance;


    public Context context;

    public static DeviceContext getInstance() {
        if (instance == null) {
            instance = new DeviceContext();
        }

        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context ctx) {
        AppDeviceInfo.getInstance();
        // Stores the application context rather than ctx itself, so the long-lived singleton does
        // not keep a short-lived context such as an Activity.
        context = ctx.getApplicationContext();
    }

    public AppDeviceInfo getLifecycle() {
        return AppDeviceInfo.getInstance();
    }

    public static boolean isRooted() {
        String[] possibleRootPaths = new String[]{
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern()};

        // Stops at the first path that exists; false is returned only when no listed path exists.
        for (String p : possibleRootPaths) {
            if (new File(p).exists()) {
                return true;
            }
        }

        return false;
    }

    public String getUtdid() {
        try {
            return UTDevice.getUtdid(context);
        } catch (Throwable e) {
            // Any failure from the identifier lookup is logged and falls through to the decoded
            // fallback string.
            Logger.logException(e);
        }

        return decodeString("").intern();
    }

    /**
     * Reverses the per-character masking of the literals: position i mod 4 picks the transform,
     * XOR with one of three constants for 0 to 2 and bitwise complement for 3; the cast keeps only
     * the low 16 bits.
     */
    private static String decodeString(String encoded) {
        StringBuilder sb = new StringBuilder();

        char[] c = encoded.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int mode = i % 4;
            switch (mode) {
                case 0:
                    sb.append((char) (c[i] ^ 0x3B299));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x5846958A));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0xE083A85));
                    break;
                default:
                    sb.append((char) (~c[i]));
            }
        }
        return sb.toString();
    }
}
