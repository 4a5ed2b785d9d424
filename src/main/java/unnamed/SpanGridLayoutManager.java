/*
 * A GridLayoutManager that installs a HeaderSpanSizeLookup at construction. The lookup receives
 * this manager, which exposes the HeaderFooterAdapter and the header span size through two static
 * accessors. The adapter is fixed for the manager's lifetime.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class SpanGridLayoutManager extends GridLayoutManager {
    public final HeaderFooterAdapter adapter;

    /**
     * Public static accessors that take the manager as an argument and return its adapter field or
     * the result of getHeaderSpanSize.
     */
    public static HeaderFooterAdapter accessAdapter(SpanGridLayoutManager manager) {
        return manager.adapter;
    }

    public static int accessHeaderSpanSize(SpanGridLayoutManager manager) {
        return manager.getHeaderSpanSize();
    }

    public SpanGridLayoutManager(Context context, int spanCount, HeaderFooterAdapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
        // The adapter is assigned before the lookup is installed, so the field is already set when
        // the lookup is created.
        setupSpanSizeLookup();
    }

    public final void setupSpanSizeLookup() {
        // Calls the superclass setter directly, so a subclass override of setSpanSizeLookup would
        // not run here.
        super.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
    }

    /**
     * Always returns 1, whatever spanCount was passed to the constructor.
     */
    public final int getHeaderSpanSize() {
        return 1;
    }

    /**
     * Index mod 4 selects one of three XOR keys or a complement; the result is cast back to a
     * 16-bit char.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x5d974));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5a3440c9));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x3a57436d));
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
