/*
 * When run, closes the dialog held by a DialogHost, but only if the dialog exists and is showing.
 * Before dismissing it, removes pending messages with what 1 from the host's handler. Any
 * exception is logged through Logger instead of being thrown.
 */
package unnamed;

public class LoadingDialogDismissTask implements Runnable {

    /**
     * The host is read through DialogHost's static accessors on each use rather than once.
     */
    public final DialogHost dialogHolder;

    public LoadingDialogDismissTask(DialogHost dialogHost) {
        this.dialogHolder = dialogHost;
    }

    private static String decodeString(String encoded) {
        int keyChar;
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0x0:
                    keyChar = 0x5b32c;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x1:
                    keyChar = 0x5a2630ca;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x2:
                    keyChar = 0x70926e5;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                default:
                    stringBuilder.append((char) ~charArray[i]);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void run() {
        // The null and isShowing checks mean a dialog that was never created or is already closed
        // is left alone.
        if (DialogHost.getDialog(dialogHolder) != null && DialogHost.getDialog(dialogHolder).isShowing()) {
            try {
                // Queued messages with what 1 are cleared before the dismiss.
                DialogHost.getHandler(dialogHolder).removeMessages(0x1);
                DialogHost.getDialog(dialogHolder).dismiss();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
