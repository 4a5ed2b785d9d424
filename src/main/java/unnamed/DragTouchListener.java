/*
 * Lets the user drag a view in TakeCoordinates and shows where a button's centre lies. A press
 * stores the raw screen position in the activity. Each move shifts the view by the distance since
 * the last stored position, stores the new position and recomputes the button's centre into the
 * activity's second coordinate pair. That centre is then written into the pos text view. All state
 * lives in the activity, so a DOWN must precede the first MOVE for its delta to be right.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.TakeCoordinates;

public class DragTouchListener implements View.OnTouchListener {

    public final TakeCoordinates activity;

    public DragTouchListener(TakeCoordinates activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TakeCoordinates.setX(activity, (int) event.getRawX());
                TakeCoordinates.setY(activity, (int) event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) event.getRawX();
                int nowY = (int) event.getRawY();
                // Deltas are measured from the previous event, not from the press, so going from
                // raw x 100 to 130 moves the view 30 pixels, and the next move starts from 130.
                int movedX = nowX - TakeCoordinates.getX(activity);
                int movedY = nowY - TakeCoordinates.getY(activity);
                TakeCoordinates.setX(activity, nowX);
                TakeCoordinates.setY(activity, nowY);
                // Shifting by the delta instead of setting an absolute position keeps the finger
                // at the same spot inside the view where it pressed.
                view.setY(view.getY() + movedY);
                view.setX(view.getX() + movedX);
                // The centre is the x position plus half the width, using integer division: x 200
                // and width 81 give 200 + 40 = 240.
                TakeCoordinates.setX1(activity, (int) (TakeCoordinates.getButton(activity).getX() + TakeCoordinates.getButton(activity).getWidth() / 2));
                TakeCoordinates.setY1(activity, (int) (TakeCoordinates.getButton(activity).getY() + TakeCoordinates.getButton(activity).getHeight() / 2));
                TextView text = activity.findViewById(R.id.pos);
                text.setText(decode("").intern()
                        + TakeCoordinates.getX1(activity) + decode("").intern() + TakeCoordinates.getY1(activity)
                        + decode("").intern());
                break;
        }
        // Returning false hands the event on to the view's own touch handling; MOVE events keep
        // coming only if that handling takes the DOWN.
        return false;
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x38a6c));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x583872ff));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xd98666e1));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
