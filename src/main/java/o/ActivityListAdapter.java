package o;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import app.BindingViewHolder;

/**
 * The action picker's list of target activities, diffed with ListItemInfo.comparator. A row click
 * goes to the callback with the row's item.
 */
public final class ActivityListAdapter extends ListAdapter<ListItemInfo, BindingViewHolder<ActionPickerItemBinding>> {
    /** A click on a row, with the row's item. */
    public interface ItemClickCallback {
        void onItemClick(Object value);
    }

    private final ItemClickCallback callback;

    public ActivityListAdapter(ItemClickCallback callback) {
        super(ListItemInfo.comparator);
        this.callback = callback;
    }

    @Override
    public BindingViewHolder<ActionPickerItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(ActionPickerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ActionPickerItemBinding> holder, int position) {
        holder.binding.setItem(getItem(position), callback);
    }
}
