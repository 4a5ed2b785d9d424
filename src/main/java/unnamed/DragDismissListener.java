/*
 * Lets the user drag an AlertDialog downward to close it. While the finger moves down, the
 * dialog's decor view follows the touch's Y offset, and a drag past the threshold cancels the
 * dialog. Lifting or cancelling the gesture snaps the view back to 0.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

public class DragDismissListener implements View.OnTouchListener {
    public final AlertDialog dialog;

    public DragDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    private static String decodeString(String encoded) {
        int keyChar;
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0x0:
                    keyChar = 0x22f61;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x1:
                    keyChar = 0x56922d43;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x2:
                    keyChar = 0x121e42aa;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                default:
                    stringBuilder.append((char) ~charArray[i]);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting the offset puts a dialog that was not dragged far enough back in its
                // original place.
                dialog.getWindow().getDecorView().setY(0);
                break;

            case MotionEvent.ACTION_MOVE:
                // Negative Y, meaning above the touched view, is ignored, so the dialog can only
                // be pulled down.
                if (event.getY() >= 0) {
                    // dragged far enough down: dismiss, otherwise follow the finger
                    if (event.getY() > (dialog.getWindow().getDecorView().getHeight() / 1.1)) {
                        // Example: for a decor view 1100 pixels high the threshold is 1100 / 1.1 =
                        // 1000, so moving past Y 1000 cancels. cancel() also runs any cancel
                        // listener set on the dialog.
                        dialog.cancel();
                    } else {
                        dialog.getWindow().getDecorView().setY(event.getY());
                    }

                }
                break;
            default:
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
