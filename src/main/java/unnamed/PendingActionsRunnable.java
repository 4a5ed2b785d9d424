/*
 * Wraps a FragmentManager so its pending fragment transactions can be flushed later by whoever
 * runs this Runnable. executePendingTransactions has to be called on the main thread, so this
 * suits being posted to a main-thread handler or view.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class PendingActionsRunnable implements Runnable {

    public final FragmentManager manager;

    public PendingActionsRunnable(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.executePendingTransactions();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x446ab));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x587e072a));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xb72405fe));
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
