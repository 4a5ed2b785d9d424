/*
 * Keeps a view shifted by a requested top and left offset relative to the position captured from
 * its last layout. captureLayout must run after layout to record that base. applyOffsets then
 * moves the view by the gap between the wanted offset and its current displacement, so repeated
 * calls do not pile up.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 与ViewOffset建立联系
 */
public class ViewOffsetHelper {

    public int layoutLeft;
    public int layoutTop;
    public int offsetTop;
    public int offsetLeft;

    public boolean verticalOffsetEnabled = true;
    public boolean horizontalOffsetEnabled = true;

    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void captureLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
    }

    public void applyOffsets() {
        final View v = this.view;
        // Example: layoutTop 100, current top 110 and offsetTop 25 move the view by 25 - 10 = 15,
        // so its top ends at 125.
        ViewCompat.offsetTopAndBottom(v, offsetTop - (v.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(v, offsetLeft - (v.getLeft() - layoutLeft));
    }

    public boolean setVerticalOffset(int offset) {
        // Returns false without moving the view when vertical offsets are disabled or the value is
        // unchanged.
        if (verticalOffsetEnabled && offsetTop != offset) {
            offsetTop = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setHorizontalOffset(int offset) {
        if (horizontalOffsetEnabled && offsetLeft != offset) {
            offsetLeft = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getVerticalOffset() {
        return offsetTop;
    }

}
