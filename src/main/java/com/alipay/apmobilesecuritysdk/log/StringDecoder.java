/*
 * Holds only a private static decoder that rebuilds a string char by char.
 */
package com.alipay.apmobilesecuritysdk.log;

public final class StringDecoder {
    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] encodedChars = encoded.toCharArray();
        int i = 0;
        while (i < encodedChars.length) {
            switch (i % 4) {
                case 0:
                    // Positions 0 to 2 are XORed with their mask and position 3 is complemented.
                    // Only each mask's low 16 bits survive the char cast, and empty input returns
                    // an empty string.
                    decoded.append((char) (encodedChars[i] ^ 0x44854));
                    break;
                case 1:
                    decoded.append((char) (encodedChars[i] ^ 0x587E1686));
                    break;
                case 2:
                    decoded.append((char) (encodedChars[i] ^ 0xB725D6B8));
                    break;
                default:
                    decoded.append((char) (~encodedChars[i]));
                    break;
            }
            ++i;
        }
        return decoded.toString();
    }
}
