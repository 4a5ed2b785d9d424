/*
 * Interface with no abstract methods, holding only a private static helper that rebuilds a string
 * character by character. By index modulo four, three positions are XORed with separate constants
 * and cut to 16 bits, and the fourth is bitwise complemented.
 */
package unnamed;

public interface StringDecoder2 {
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 295323));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1485727782));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 3986046869L));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
