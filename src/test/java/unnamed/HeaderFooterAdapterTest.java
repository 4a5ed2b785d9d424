/*
 * Checks that observers registered on HeaderFooterAdapter follow the adapter given to setAdapter.
 * After a swap, a change notification from the new adapter reaches the wrapper's observer, and one
 * from the old adapter does not. The adapters from adapter() have no items and create null
 * holders, since only their notifications are used.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter() {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        };
    }

    @Test
    public void theObserverFollowsTheWrappedAdapter() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = adapter();
        HeaderFooterAdapter wrapper = new HeaderFooterAdapter(inner);
        // Sets again the same adapter the wrapper was built with; getAdapter must still return
        // that instance.
        wrapper.setAdapter(inner);
        assertSame(inner, wrapper.getAdapter());

        // a new adapter's changes reach the wrapper, and the old one's no longer do
        RecyclerView.Adapter<RecyclerView.ViewHolder> next = adapter();
        wrapper.setAdapter(next);
        // A one-element array lets the anonymous observer increment a count held in an effectively
        // final local.
        int[] changes = {0};
        // Registered after the swap, so the count reflects only what the wrapper forwards from
        // whichever adapter it currently holds.
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        next.notifyDataSetChanged();
        assertEquals(1, changes[0]);
        inner.notifyDataSetChanged();
        // Still 1: the old adapter's notification must not reach the wrapper once it has been
        // replaced.
        assertEquals(1, changes[0]);
    }
}
