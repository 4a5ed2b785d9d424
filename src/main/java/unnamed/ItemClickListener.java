/*
 * Click handler that ItemListAdapter attaches to each bound row. On click it passes the clicked
 * view to the adapter's item click listener, if one is set. The listener is read at click time, so
 * setting it after binding still takes effect.
 */
package unnamed;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ItemListAdapter adapter;

    public ItemClickListener(ItemListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(v);
        }
    }

    /**
     * Same per-index scheme as the other helpers: three XOR constants and a complement, cycling
     * every four characters.
     */
    private static String decode(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 290584));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 1485580936));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 3934122927L));
                    break;
                default:
                    builder.append((char)~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
