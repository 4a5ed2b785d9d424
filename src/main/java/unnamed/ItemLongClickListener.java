/*
 * Long-click handler that ItemListAdapter creates on each bind, holding the row position captured
 * then. If the adapter has a long-click listener, it forwards the view and that position and
 * returns the listener's answer. Otherwise it returns false, so the event is not consumed and
 * normal long-press handling continues.
 */
package unnamed;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final ItemListAdapter adapter;

    public ItemLongClickListener(ItemListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.onItemLongClickListener != null) {
            return adapter.onItemLongClickListener.onItemLongClick(v, position);
        }
        return false;
    }

    /**
     * Three XOR constants and a complement applied in turn by character index modulo four.
     */
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 245255));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1481109311));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 262465717));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
