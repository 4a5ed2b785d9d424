/*
 * A mutable holder for the three strings that RecordStore.save writes as JSON and that parseRecord
 * reads back, in the same order.
 */
package com.alipay.apmobilesecuritysdk.cache;

public final class TokenRecord
{
    public String firstValue;
    public String secondValue;
    public String thirdValue;

    /**
     * Fields start as empty strings and are then overwritten, so null arguments stay null.
     * parseRecord never passes null, because optString returns an empty string for missing names.
     */
    public TokenRecord(final String firstValue, final String secondValue, final String thirdValue) {
        this.firstValue = "";
        this.secondValue = "";
        this.thirdValue = "";
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    // Decodes a string obfuscated with a per-position XOR mask.
    private static String decode(String s) {
        // Index i picks the operation by i modulo 4. Indices 0, 1 and 2 are XORed with their
        // constant and index 3 is inverted, and the cast to char keeps only the low 16 bits of
        // each result.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x4e9a6));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59dee1aa));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xace4af8a));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
