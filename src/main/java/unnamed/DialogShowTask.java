/*
 * A Runnable that lazily creates a loading dialog on its DialogHost, shows it if it is not already
 * visible, and queues message 1 on the host's handler for 30 seconds later. All dialog state lives
 * in the host and is reached through its static accessors.
 */
package unnamed;

import android.content.Context;

public class DialogShowTask implements Runnable {

    public DialogShowTask(DialogHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The dialog is built once and reused, so later runs only show it again.
        if (DialogHost.getDialog(host) == null) {
            Context context = DialogHost.getContext(host);
            // LoadingDialog is an inner class of DialogHost, so it is built with host.new and
            // bound to that host instance.
            DialogHost.setDialog(host, host.new LoadingDialog(context));
            DialogHost.getDialog(host).setCancelable(DialogHost.isCancelable(host));
        }
        try {
            if (!DialogHost.getDialog(host).isShowing()) {
                DialogHost.getDialog(host).show();
                // The delay is 30 * 1000 = 30000 milliseconds, and a message is queued only on a
                // run that calls show, so an already-visible dialog adds none.
                DialogHost.getHandler(host).sendEmptyMessageDelayed(1, 30 * 1000);
            }
        } catch (Exception err) {
            // A failing show is logged here and not rethrown.
            Logger.logException(err);
        }
    }

    /**
     * Set once in the constructor, and run reads all dialog state through it.
     */
    public final DialogHost host;

    // Undoes the position-dependent XOR/complement mask on obfuscated literals.
    private static String decode(String encoded) {
        StringBuilder out = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x3e4d2));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x5856035d));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x42fd0607));
                    break;
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }
}
