/*
 * Adds a free-text label to a Range; bounds, equality, hashing and ordering are all inherited. Two
 * LabeledRange objects with equal bounds but different labels therefore compare as equal.
 */
package unnamed;

public class LabeledRange extends Range implements Interval {

    public String label;

    @Override
    public String toString() {
        // Prints the range text, then a decoded separator, then the label; a null label prints as
        // the text null.
        return super.toString()+decode("").intern()+label;
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x46ee1));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x588c29d3));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xea7dec6a));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
