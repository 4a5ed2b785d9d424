/*
 * A marker-style interface that has no abstract methods, so implementing it, as StableIdAdapter
 * does, adds no obligations.
 */
package unnamed;

public interface StringDecoder {
    /**
     * Private interface methods, allowed since Java 9, cannot be reached by implementors. Each
     * char is XORed or complemented depending on its index modulo 4.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x3fbf3));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x5862486b));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0x50a5ef30));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
