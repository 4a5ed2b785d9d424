/*
 * A Runnable that finishes the Activity of the given BrowserPage. The page's activity field is
 * read only when run executes, not when the task is built.
 */
package unnamed;

public class ActivityFinisher2 implements Runnable {
    public final BrowserPage owner;

    public ActivityFinisher2(BrowserPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.finish();
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of three keys chosen by its index modulo 4, and index
        // 3, 7, 11 and so on are bit-inverted instead; the char cast keeps only the low 16 bits.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2e5c3));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56cd5d1e));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe2b433bf));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
