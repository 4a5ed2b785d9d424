/*
 * A task that ends a ViewPager settle step by resetting the pager's scroll state and then
 * rebuilding its pages.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerSettleRunnable implements Runnable {
    /**
     * The pager to act on; it is set once in the constructor.
     */
    public final ViewPager viewPager;

    public ViewPagerSettleRunnable(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 0 is ViewPager's idle scroll state. It is set before populate, so the pages are rebuilt
        // with the pager no longer marked as moving.
        this.viewPager.setScrollState(0);
        this.viewPager.populate();
    }

    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x3d291));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x5853cbaa));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0x1c063f7d));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
