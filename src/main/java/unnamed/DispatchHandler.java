/*
 * A Handler bound to the given Looper that turns each dispatched message into one
 * onDispatchMessage call on its DialogHost, on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DispatchHandler extends Handler {
    public final DialogHost owner;

    public DispatchHandler(DialogHost owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        this.owner.onDispatchMessage();
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x49ccd));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59c30d1a));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x46643c7f));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
