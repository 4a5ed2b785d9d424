/*
 * A plain holder for five public string fields. The constructor sets them once, and callers can
 * overwrite them freely afterwards.
 */
package com.alipay.apmobilesecuritysdk.cache;

public final class ExtraRecord
{
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;

    /**
     * Each field is first set to an empty string and then overwritten with its argument, so a null
     * argument leaves that field null rather than empty.
     */
    public ExtraRecord(final String first, final String second, final String third, final String fourth, final String fifth) {
        this.first = "";
        this.second = "";
        this.third = "";
        this.fourth = "";
        this.fifth = "";
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    // Decodes a string obfuscated with a per-position XOR mask.
    private static String decode(String s) {
        // Each character is XORed with one of three constants chosen by its index modulo 4, and
        // every fourth character is bitwise inverted instead. The result is cast back to char, so
        // only the low 16 bits count. For example, index 6 uses the third constant and index 7 is
        // inverted.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x5266b));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59efa3e2));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe37f34c0));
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
