/*
 * Declares one callback that takes a text argument, plus a private static helper that, being
 * private to the interface, can be called only from inside it.
 */
package unnamed;

public interface Listener {

    /**
     * Decodes by XOR with a key chosen by index modulo 4, or by inversion at every fourth char.
     */
    private static String decodeString(String _str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] input = _str.toCharArray();
        for (int i = 0; i < input.length; i++) {
            switch (i % 4) {
                case 0: stringBuilder.append((char) (input[i] ^ 0x3dd12)); break;
                case 1: stringBuilder.append((char) (input[i] ^ 0x58551d64)); break;
                case 2: stringBuilder.append((char) (input[i] ^ 0x1dab8db0)); break;
                default: stringBuilder.append((char) ~input[i]); break;
            }
        }
        return stringBuilder.toString();
    }

    public void onEvent(String txt);
}
