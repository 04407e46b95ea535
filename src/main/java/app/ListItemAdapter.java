/*
 * Adapter for a RecyclerView of ListItemInfo rows, each inflated into a data-binding view holder;
 * the base class gets ListItemInfo.comparator to compare items.
 */
package app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import o.ListItemInfo;

public final class ListItemAdapter extends DiffListAdapter {
    private ItemListener<ListItemInfo> itemSource;

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int i) {
        // Listener and item are set on every bind because a recycled holder still carries the
        // previous row's values.
        BindingViewHolder holder = (BindingViewHolder) viewHolder;
        ((ListItemBinding) holder.binding).setListener(this.itemSource);
        ((ListItemBinding) holder.binding).setItem((ListItemInfo) getItem(i));
    }

    protected ListItemAdapter(ItemListener<ListItemInfo> itemSource) {
        super(ListItemInfo.comparator);
        this.itemSource = itemSource;
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i) {
        return new BindingViewHolder<>(ListItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup));
    }
}
