/*
 * Declares findRanges, whose result type is a collection of LabeledRange for a given character
 * sequence. As written, its body executes throw null, which raises a NullPointerException on every
 * call.
 */
package unnamed;

import java.util.Collection;

public class RangeFinder {
    public Collection<LabeledRange> findRanges(CharSequence id) {
        throw null;
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x303e5));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56da834c));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x15b7a4ac));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
