/*
 * Collects device and network facts. A cached instance reads the Wi-Fi MAC address once in its
 * constructor and falls back to a decoded literal. Static helpers classify the active network and
 * read the configuration locale, and the remaining getters return fixed decoded literals or the
 * stored address.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class DeviceIdentity {
    public String macAddress;
    public static DeviceIdentity instance = null;

    /**
     * Only the first caller's context is used, and contexts passed on later calls are ignored.
     */
    public static DeviceIdentity getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdentity(context);
        }
        return instance;
    }

    public DeviceIdentity(Context context) {
        // Decoded before the try so the fallback value exists even when reading the address fails.
        String defaultMac = decodeString("").intern();
        try {
            // Any exception, such as a missing service or null connection info, is logged, and
            // macAddress stays null so the empty check below applies.
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(decodeString("").intern());
            this.macAddress = wm.getConnectionInfo().getMacAddress();
        }
        catch (Exception e) {
            Logger.logException(e);
        }
        // Fall back to a fixed value when no address could be read.
        if (TextUtils.isEmpty(macAddress)) {
            this.macAddress = defaultMac;
        }
    }

    public String getFallbackId() {
        return decodeString("").intern();
    }

    public String getFallbackName() {
        return decodeString("").intern();
    }

    public String getMacAddress2() {
        return macAddress;
    }

    public static NetworkType getNetworkType(final Context context) {
        // The getSystemService call sits outside the try, so a null context throws to the caller.
        // A null manager fails inside the try and yields NONE.
        ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(decodeString("").intern());
        try {
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            // Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi constants. Mobile is
            // refined through its subtype, and no network or any other type gives NONE.
            if (networkInfo != null && networkInfo.getType() == 0) {
                return NetworkType.fromSubtype(networkInfo.getSubtype());
            } else if (networkInfo != null && networkInfo.getType() == 1) {
                return NetworkType.WIFI;
            } else return NetworkType.NONE;
        }
        catch (Exception e) {
            return NetworkType.NONE;
        }
    }

    /**
     * Returns Locale.toString form, for example "en_US". A null context or any failure gives an
     * empty string.
     */
    public static String getLocale(Context context) {
        if (context == null)
            return "";

        try {
            return context.getResources().getConfiguration().locale.toString();
        }
        catch (Throwable e) {
        }
        return "";
    }

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Each char is transformed independently by its position, so input and output lengths
            // are always equal.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x419d9));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x58658e3e));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x77feeccb));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
