/*
 * Gathers network facts about the device. A lazily built singleton reads the Wi-Fi MAC address
 * once in its constructor and caches it. Static helpers classify the active connection and read
 * the current locale. Constructor failures are logged and never escape, so getInstance always
 * returns an object.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * 网络助手
 */
public class NetworkHelper {

    public static NetworkHelper instance = null;

    /**
     * The context is used only on the first call; later calls ignore it and return the cached
     * helper.
     */
    public static NetworkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkHelper(context);
        }

        return instance;
    }

    public String macAddress;

    public NetworkHelper(Context context) {
        final String defaultValue = decodeString("").intern();

        try {
            WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(decodeString("").intern());
            macAddress = mWifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // Runs after an exception as well, so a failed lookup and an empty address both end
            // with the decoded default instead of null.
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = defaultValue;
            }
        }
    }

    public String getSource() {
        return decodeString("").intern();
    }

    public String getDefault() {
        return decodeString("").intern();
    }

    /**
     * 获取mac地址
     * @return macAddress
     */
    public String getMacAddress2(){
        return macAddress;
    }
    /**
     * 获取网络类型
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static NetworkType getNetworkType(Context context) {
        // This service lookup sits outside the try, so a failure here reaches the caller; only
        // errors inside the try are mapped to NONE.
        ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext()
                                               .getSystemService(decodeString("").intern());

        try {
            NetworkInfo network = conn.getActiveNetworkInfo();
            // Mobile connections are refined by subtype through NetworkType.fromSubtype, Wi-Fi
            // maps straight to WIFI, and anything else, including no active network, is NONE.
            if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.fromSubtype(network.getSubtype());
            } else if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            } else {
                return NetworkType.NONE;
            }
        } catch (Exception e) {
            return NetworkType.NONE;
        }
    }


    /**
     * 获取语言
     * @param context 上下文
     * @return 语言字符串
     */
    public static String getLocale(Context context) {
        // A null context and any error reading the configuration both yield an empty string, so
        // callers never get null; otherwise the form is like en_US.
        if (context == null) {
            return "";
        } else {
            try {
                return context.getResources().getConfiguration().locale.toString();
            } catch (Throwable e) {
                return "";
            }
        }
    }

    /**
     * Same position-based unmasking as elsewhere: XOR with one of three constants for positions 0
     * to 2 mod 4, and bitwise complement for position 3.
     */
    private static String decodeString(String encoded) {
        StringBuilder sb = new StringBuilder();

        char[] c = encoded.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int mode = i % 4;
            switch (mode) {
                case 0:
                    sb.append((char) (c[i] ^ 0x4434C));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x58740B3A));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0xAC9E9FC2));
                    break;
                default:
                    sb.append((char) (~c[i]));
            }
        }
        return sb.toString();
    }
}
