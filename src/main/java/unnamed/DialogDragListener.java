/*
 * Lets a MessageDialog be dragged down by its window's decor view. MessageDialog.setupWindow
 * installs this listener. While the finger moves, the decor view follows it; past a threshold the
 * dialog is cancelled; on release or cancel the view snaps back to y 0.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class DialogDragListener implements View.OnTouchListener {
    public final MessageDialog dialog;

    public DialogDragListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only positions at or below the top of the touched view are applied, so a
                // negative y never lifts the sheet above its resting place.
                if (motionEvent.getY() >= 0) {
                    // dragged far enough down: dismiss, otherwise follow the finger
                    if (motionEvent.getY() > (dialog.getWindow().getDecorView().getHeight() / 1.1)) {
                        dialog.cancel();
                    } else {
                        dialog.getWindow().getDecorView().setY(motionEvent.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting to 0 returns a sheet that was let go short of the threshold.
                dialog.getWindow().getDecorView().setY(0);
                break;
        }
        // Returns false for every action, so this listener never marks an event as consumed.
        return false;
    }

    /**
     * Index mod 4 chooses the operation: cases 0 to 2 XOR with their keys, and the default case
     * complements the char.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3c346));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x58486f60));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xfda109f));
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
