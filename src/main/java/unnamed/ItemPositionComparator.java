/*
 * Orders ViewPager.O00000Oo entries by ascending position, so a negative result puts lhs first.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import java.util.Comparator;

public final class ItemPositionComparator implements Comparator<ViewPager.O00000Oo> {

    @Override
    public int compare(ViewPager.O00000Oo lhs, ViewPager.O00000Oo rhs) {
        return lhs.position - rhs.position;
    }
}
