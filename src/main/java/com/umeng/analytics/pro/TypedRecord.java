/*
 * A subclass of r whose only behaviour is to report the fixed value 1 from a().
 */
package com.umeng.analytics.pro;

public class TypedRecord extends r {

    /**
     * Reads no state and always returns 1, so every instance reports the same number.
     */
    @Override
    public int a() {
        return 1;
    }

    /**
     * Same position-based decoding as the other decodeText helpers, with constants of its own; an
     * empty input returns an empty string.
     */
    private static String decodeText(String encodeText) {
        StringBuilder decodeBuilder = new StringBuilder();
        String decodeString = encodeText;
        char[] decodeChar = decodeString.toCharArray();
        for (int i = 0; i < decodeChar.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeBuilder.append((char) (decodeChar[i] ^ 184295));
                    break;
                case 1:
                    decodeBuilder.append((char) (decodeChar[i] ^ 1456144577));
                    break;
                case 2:
                    decodeBuilder.append((char) (decodeChar[i] ^ 3770067656L));
                    break;
                default:
                    decodeBuilder.append((char) ~decodeChar[i]);
                    break;
            }
        }
        return decodeBuilder.toString();
    }

}
