/*
 * A mutable span of ints with public start and end fields, both included. Equality and ordering go
 * through the Interval getters. Any Interval with the same bounds counts as equal, and ranges sort
 * by start, then by end.
 */
package unnamed;

public class Range implements Interval {
    public int start;
    public int end;

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    public int size() {
        // Both ends count: start 3 and end 7 give 7 - 3 + 1 = 5.
        return end - start + 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Interval) {
            Interval other = (Interval) obj;
            return start == other.getStart() && end == other.getEnd();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the last two digits of each bound are used: start 105 and end 207 give 5 + 7 = 12.
        // Equal bounds always give equal hashes.
        return start % 100 + end % 100;
    }

    @Override
    public int compareTo(Object obj) {
        if (!(obj instanceof Interval)) {
            // Any argument that is not an Interval makes this range compare as smaller.
            return -1;
        }
        Interval other = (Interval) obj;
        int res = start - other.getStart();
        // For example, (2,9) against (2,5) has a start difference of 0, so the end difference of 4
        // decides and this range sorts after.
        return res != 0 ? res : end - other.getEnd();
    }

    @Override
    public String toString() {
        return start + decode("").intern() + end;
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4f3c9));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59e02fbe));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xae898f49));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
