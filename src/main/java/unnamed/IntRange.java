/*
 * Closed integer range with mutable start and end fields, where both ends count as members.
 * Equality and ordering compare against any Range through getStart and getEnd, ordering first by
 * start and then by end.
 */
package unnamed;

public class IntRange extends Range {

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

    /**
     * Inclusive count: start 3 and end 5 give 3. An end below start gives zero or a negative
     * number.
     */
    public int size() {
        return end - start + 1;
    }

    @Override
    public boolean equals(Object o) {
        // Any Range subclass with the same ends counts as equal, not only another IntRange.
        if (!(o instanceof Range)) {
            return false;
        }
        Range range = (Range) o;
        return start == range.getStart() && end == range.getEnd();
    }

    @Override
    public int hashCode() {
        // Equal ranges always share start and end, so they hash alike. Many unequal ranges
        // collide: 0..5 and 1..104 both give 5.
        return start % 100 + end % 100;
    }

    @Override
    public int compareTo(Object anotherRangeObject) {
        if (!(anotherRangeObject instanceof Range)) {
            // A non-Range argument sorts before instead of throwing.
            return -1;
        }
        Range anotherRange = (Range) anotherRangeObject;
        // Plain int subtraction: 2..9 against 2..4 gives a start difference of 0, then 9 - 4 = 5,
        // so this range sorts after.
        int startResult = start - anotherRange.getStart();
        return startResult != 0 ? startResult : end - anotherRange.getEnd();
    }

    @Override
    public String toString() {
        // The two ends are joined with a fixed separator string.
        return start + decodeString("").intern() + end;
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x43af7));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x58731e46));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x87426bb1));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
