/*
 * Sends a record id by appending it to a fixed prefix and calling HttpUtil.httpGet on whatever
 * thread runs it. AddAppClickListener starts it on a new thread.
 */
package unnamed;

public class ToastRunnable implements Runnable {
    public final AddAppClickListener outer;
    public final String message;

    public ToastRunnable(AddAppClickListener outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        HttpUtil.httpGet(decode("").intern() + message);
    }

    /**
     * Uses the same per-index XOR and complement scheme, with this class's own constants.
     */
    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x29770));
                    continue;
                case 1:
                    sb.append((char) (chars[i] ^ 0x56b12d80));
                    continue;
                case 2:
                    sb.append((char) (chars[i] ^ 0x7c15da5e));
                    continue;
                default:
                    sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }
}
