/*
 * Handles the positive button of the confirmation dialog by starting the request on a new thread,
 * so the network call stays off the main thread. CloudSyncRunnable reads both fields: cloudId for
 * the request, and itemListener to reach the activity.
 */
package unnamed;

import android.content.DialogInterface;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final CloudItemLongClickListener itemListener;
    public final int cloudId;

    public DeleteConfirmListener(CloudItemLongClickListener itemListener, int cloudId) {
        this.itemListener = itemListener;
        this.cloudId = cloudId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each click starts its own thread, and the which argument is not consulted.
        new Thread(new CloudSyncRunnable(this)).start();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3afa1));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58462929));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe8e18117));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
