/*
 * Holds the SDK's fixed protocol and version strings, a changeable SDK type value, and a private
 * helper that maps a string one character at a time through a repeating four-step cycle of
 * transforms.
 */
package com.umeng.commonsdk.statistics;

public class SdkVersion {
    public static final String PROTOCOL_VERSION = "1.0.0";
    public static final String SDK_VERSION = "2.0.0";
    /**
     * Not final, so other code can change it at runtime; it starts at 0.
     */
    public static int SDK_TYPE = 0;

    // Decodes an XOR-obfuscated string.
    private static String decodeSdk(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        int i;
        // Position i mod 4 picks the transform: positions 0 to 2 are XORed with one of three keys,
        // and position 3 is complemented. The char cast keeps only the low 16 bits of each key.
        for(i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0: {
                    builder.append(((char)(chars[i] ^ 0x25b21)));
                    break;
                }
                case 1: {
                    builder.append(((char)(chars[i] ^ 0x56a0c0a5)));
                    break;
                }
                case 2: {
                    builder.append(((char)(chars[i] ^ 0x459868a4)));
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
