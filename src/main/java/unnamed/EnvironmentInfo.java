package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * The build and environment fields the security SDK reports (apmobilesecuritysdk d.d).
 */
public class EnvironmentInfo {
    public static EnvironmentInfo instance = new EnvironmentInfo();

    public static EnvironmentInfo getInstance() {
        return instance;
    }

    /** The platform the collector runs on. */
    public static String getSentinel() {
        return "android";
    }

    public static boolean isRooted() {
        return DeviceContext.isRooted();
    }

    /** True on an emulator image. */
    public static boolean isVirtualDevice(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || String.valueOf(Build.PRODUCT).contains("sdk");
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdk() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getTags() {
        return Build.TAGS;
    }

    /** The device's hardware name. */
    public static String getSystemProperty() {
        return Build.HARDWARE;
    }
}
