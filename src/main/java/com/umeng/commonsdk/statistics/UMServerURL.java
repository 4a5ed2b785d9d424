/*
 * Computes four server address strings once, when the class first loads, by passing literals
 * through a private position-cycled character transform and interning the results. The fields are
 * public and non-final, so callers read them directly and may reassign them.
 */
package com.umeng.commonsdk.statistics;

public class UMServerURL {
    public static String DEFAULT_URL;
    public static String OVERSEA_DEFAULT_URL;
    public static String OVERSEA_SECONDARY_URL;
    public static String SECONDARY_URL;

    static {
        // Running in the static initializer means the values are set before any field is first
        // read. intern() makes equal results share one String instance.
        UMServerURL.DEFAULT_URL = decodeUrl("").intern();
        UMServerURL.SECONDARY_URL = decodeUrl("").intern();
        UMServerURL.OVERSEA_DEFAULT_URL = decodeUrl("").intern();
        UMServerURL.OVERSEA_SECONDARY_URL = decodeUrl("").intern();
    }

    // Decodes an XOR-obfuscated string.
    private static String decodeUrl(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        int i;
        // Index mod 4 chooses XOR with one of three keys or a complement. For example, index 5
        // gives 1 and uses the second key.
        for(i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0: {
                    builder.append(((char)(chars[i] ^ 0x1d3ee)));
                    break;
                }
                case 1: {
                    builder.append(((char)(chars[i] ^ 0x566ab4d5)));
                    break;
                }
                case 2: {
                    builder.append(((char)(chars[i] ^ 0x236b9403)));
                    break;
                }
                default: {
                    builder.append(((char)(~chars[i])));
                    break;
                }
            }
        }

        return builder.toString();
    }
}
