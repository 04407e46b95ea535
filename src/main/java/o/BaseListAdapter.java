package o;

import java.util.ArrayList;
import java.util.Collection;

/**
 * リストデータの集合を持つAdapter
 */
public abstract class BaseListAdapter<T> extends androidx.recyclerview.widget.RecyclerView.Adapter<ItemViewHolder> {
    protected ArrayList<T> items;

    public BaseListAdapter() {
        this.items = new ArrayList<T>();
    }

    /**
     * This does not notify the adapter. Callers must issue the matching notify call.
     */
    public final void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    /**
     * Returns the live list, so changes through it are seen by the adapter directly.
     */
    public final ArrayList<T> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the items with a copy of the given ones. This does not notify the adapter.
     */
    public final void setItems(Collection<T> items) {
        this.items = new ArrayList<T>(items);
    }
}
