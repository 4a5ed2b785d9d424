/*
 * Feeds a ViewPager from a prebuilt list of page views and a parallel list of titles. Each page's
 * view is added to the container on demand, serves as its own page key, and is removed by position
 * when the pager discards it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference. getCount reads its size, so strings needs at least as many entries, or
     * getPageTitle throws.
     */
    public final ArrayList<View> views;

    public final ArrayList<String> strings;

    public ViewPagerAdapter(final ArrayList<View> viewLists, final ArrayList<String> arrayList) {
        this.views = viewLists;
        this.strings = arrayList;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == (object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return strings.get(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Returning the view itself as the page key is what lets isViewFromObject compare by
        // identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Same per-position XOR and inversion scheme as the other helpers, with its own keys.
     */
    private static String decode(String s) {
        StringBuilder sb = new StringBuilder();
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 202845));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 1477331589));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 3904470152L));
                    break;
                default:
                    sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }
}
