package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract RecyclerView adapter over ContainerViewHolder; subclasses supply isEnabled along with
 * the abstract methods of RecyclerView.Adapter.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<ContainerViewHolder> implements Decodable {

    public abstract boolean isEnabled();

    public class Observer {

        public void setEnabled(boolean enabled) {
            throw null;
        }

    }
}
