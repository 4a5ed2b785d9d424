/*
 * Shows a server result as a long Snackbar on the worker thread's anchor view, then cancels that
 * thread's progress dialog. It reaches both through ServerQueryThread's public fields and runs on
 * the UI thread when posted with View.post, as ServerQueryThread does.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarMessageRunnable implements Runnable {
    public final ServerQueryThread thread;
    public final String message;

    public SnackbarMessageRunnable(ServerQueryThread thread, String message) {
        this.thread = thread;
        this.message = message;
    }

    @Override
    public void run() {
        final int lengthLong = Snackbar.LENGTH_LONG;
        Snackbar.make(thread.anchorView, message, lengthLong).show();
        // The progress dialog is cancelled only after the Snackbar has been shown, so the progress
        // indicator stays up until the message appears.
        thread.progressDialog.cancel();
    }

    /**
     * Four-step cycle over the chars: XOR with three fixed constants at indices 0, 1 and 2,
     * bitwise complement at index 3, with the char cast keeping 16 bits.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 0x4) {
                case 0x0:
                    decodedChar = (char) (chars[i] ^ 0x32201);
                    break;
                case 0x1:
                    decodedChar = (char) (chars[i] ^ 0x580f947e);
                    break;
                case 0x2:
                    decodedChar = (char) (chars[i] ^ 0xea5458f6);
                    break;
                default:
                    decodedChar = (char) ~chars[i];
                    break;
            }
            decoded.append(decodedChar);
        }
        return decoded.toString();
    }
}
