/*
 * Mutable value object for the five device identifiers. Every field starts as "", setters store
 * whatever they receive, including null, and each getter passes the raw field through
 * StringUtil.normalize. A value may therefore be stored in one form and read back in another, and
 * callers should read through the getters rather than the public fields.
 */
package com.alipay.apmobilesecuritysdk.storage;

import unnamed.StringUtil;

public final class ApdidInfo {
    public String apdid = "";
    public String apdidToken = "";
    public String clientKey = "";
    public String tid = "";
    public String umid = "";

    public ApdidInfo() {
    }

    /**
     * Arguments are stored without checks, so null can reach the fields; the getters still
     * normalize it on read.
     */
    public ApdidInfo(String apdid, String apdidToken, String clientKey, String tid, String umid) {
        this.apdid = apdid;
        this.apdidToken = apdidToken;
        this.clientKey = clientKey;
        this.tid = tid;
        this.umid = umid;
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String encoded) {
        char[] charArray = encoded.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x4d7ed));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x59d3713a));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xa0acaa8d));
                    break;
                default:
                    builder.append((char) ~charArray[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Reads through StringUtil.normalize, while direct access to the public field returns the raw
     * value.
     */
    public final String getApdid() {
        return StringUtil.normalize(this.apdid);
    }

    public final void setApdid(String apdid) {
        this.apdid = apdid;
    }

    public final String getApdidToken() {
        return StringUtil.normalize(this.apdidToken);
    }

    public final void setApdidToken(String apdidToken) {
        this.apdidToken = apdidToken;
    }

    public final String getClientKey() {
        return StringUtil.normalize(this.clientKey);
    }

    public final void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public final String getTid() {
        return StringUtil.normalize(this.tid);
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final String getUmid() {
        return StringUtil.normalize(this.umid);
    }

    public final void setUmid(String umid) {
        this.umid = umid;
    }
}
