/*
 * Holds one identifier record (utdid, device id, imei, imsi, a timestamp and a checksum) in public
 * fields that can be set directly or through setters and read through getters. The string fields
 * start out empty and the numbers start at zero, so a record that has never been filled in returns
 * those values instead of null.
 */
package com.ta.utdid2.device;

public class UtdidRecord {
    /**
     * The checksum has a setter but no getter, so it is read through the public field.
     */
    public long checksum = 0;
    public String deviceId = "";
    public String imei = "";
    public String imsi = "";
    public long timestamp = 0;
    public String utdid = "";

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getImei() {
        return this.imei;
    }

    /**
     * Setters store the argument as given, so passing null replaces the empty default with null.
     */
    public void setImei(String str) {
        this.imei = str;
    }

    public String getImsi() {
        return this.imsi;
    }

    public void setImsi(String str) {
        this.imsi = str;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public String getUtdid() {
        return this.utdid;
    }

    public void setUtdid(String str) {
        this.utdid = str;
    }

    /**
     * Each char is XORed with one of four constants chosen by its index modulo 4; the char cast
     * drops all but the low 16 bits, and the last case flips every bit.
     */
    private static String decodeString(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (cs[i] ^ 0x49be6));
                    break;
                case 1:
                    stringBuilder.append((char) (cs[i] ^ 0x59c3053a));
                    break;
                case 2:
                    stringBuilder.append((char) (cs[i] ^ 0x4663539c));
                    break;
                default:
                    stringBuilder.append((char) (cs[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
