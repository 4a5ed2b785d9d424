/*
 * Holds client-wide static settings, a device id and an on/off flag, and builds result strings for
 * three fixed PayStatus values. Each get*Info method looks up a status through PayStatus.fromCode
 * and passes that status's code and message to formatInfo with an empty token. The static fields
 * are shared by every caller and are written without synchronization.
 */
package unnamed;

public class ClientInfo {

    /**
     * Stays null until setDeviceId is called, so getDeviceId can return null.
     */
    public static String deviceId;

    /**
     * Starts false and changes only through setEnabled.
     */
    public static boolean enabled = false;

    public static void setDeviceId(String deviceId) {
        ClientInfo.deviceId = deviceId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled1) {
        enabled = enabled1;
    }

    public static String getPayInfo() {
        // FAILED is round-tripped through its own code, so the code and message come from whatever
        // fromCode returns for that code.
        PayStatus deviceInfo = PayStatus.fromCode(PayStatus.FAILED.getCode());
        return formatInfo(deviceInfo.getCode(), deviceInfo.getMessage(), "");
    }

    public static String getLoginInfo() {
        PayStatus deviceInfo = PayStatus.fromCode(PayStatus.CANCELED.getCode());
        return formatInfo(deviceInfo.getCode(), deviceInfo.getMessage(), "");
    }

    public static String getTradeInfo() {
        PayStatus deviceInfo = PayStatus.fromCode(PayStatus.NETWORK_ERROR.getCode());
        return formatInfo(deviceInfo.getCode(), deviceInfo.getMessage(), "");
    }

    /**
     * Places tag, id and token between four interned strings produced by decodeString. String
     * concatenation appends a null id or token as the text null rather than throwing.
     */
    public static String formatInfo(int tag, String id, String token) {
        return (decodeString("").intern())
            + tag
            + (decodeString("").intern())
            + id
            + (decodeString("").intern())
            + token
            + (decodeString("").intern());
    }

    /**
     * 解码混淆字符串
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // The index mod 4 selects the step. Indexes 0, 1 and 2 XOR with their own key, and the
        // char cast drops each key's upper 16 bits. Every fourth char is complemented instead.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x59c77));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5a19f225));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xd581c9a8));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
