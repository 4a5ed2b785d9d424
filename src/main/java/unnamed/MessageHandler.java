/*
 * Declares a single callback that receives a message string, plus a private static helper that
 * turns an encoded literal back into text by a position-keyed XOR and complement.
 */
package unnamed;

public interface MessageHandler
{
    void handle(String message);

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: builder.append((char)(chars[i] ^ 0x4db77)); break;
                case 1: builder.append((char)(chars[i] ^ 0x59d3e1de)); break;
                case 2: builder.append((char)(chars[i] ^ 0xa0d675a7)); break;
                default: builder.append((char)~chars[i]);
            }
        }
        return builder.toString();
    }
}
