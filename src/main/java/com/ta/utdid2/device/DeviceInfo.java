package com.ta.utdid2.device;

/**
 * This class represents the information describing a device.
 * 
 */
public class DeviceInfo {
    public String utdid = "";
    public String imsi = "";
    public String deviceId = "";
    public String extra = "";
    public long timestamp = 0l;
    public long checksum = 0l;

    /**
     * Updates the device checksum.
     * 
     * @param checksum
     *            device checksum
     */
    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    /**
     * Gets device generation time.
     * 
     * @return timestamp device generation time.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Updates device generation time.
     * 
     * @param timestamp
     *            device generation time.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Gets the universal token.
     * 
     * @return utdid Universal Token
     */
    public String getUtdid() {
        return utdid;
    }

    /**
     * Updates the user token.
     * 
     * @param utdid
     *            Universal Token.
     */
    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    /**
     * Gets the user's IMSI.
     * 
     * @return imsi user IMSI
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * Sets user's IMSI.
     * 
     * @param imsi
     *            user IMSI
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * Gets the device id.
     * 
     * @return deviceId device id value
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Sets the device id.
     * 
     * @param deviceId
     *            device id value
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Gets the extra value, the device id.
     * 
     * @return extra value
     */
    public String getExtra() {
        return extra;
    }

    /**
     * Sets the extra value, the device id.
     * 
     * @param extra extra value.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    private static String unscramble(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3aab2));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5845ac8b));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe8b65595));
                    break;
                default:
                    builder.append((char) (chars[i] ^ -1));
                    break;
            }
            i++;
        }
        return builder.toString();
    }
}
