/*
 * For each item, the adapter picks the first delegate in delegates whose matches accepts it and
 * uses that delegate's list index as the view type, so onCreateViewHolder finds the delegate again
 * by index. Delegates should be added before items are shown and kept in order, since reordering
 * changes which index maps to which delegate.
 */
package o;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * アイテムの種類ごとにViewHolderの生成とバインドをDelegateに任せるAdapter
 */
public final class DelegatingAdapter<T> extends BaseListAdapter<T> {

    public final ArrayList<Delegate<T>> delegates = new ArrayList<>();

    public interface Delegate<T> {
        boolean matches(Object item);
        ItemViewHolder createViewHolder(ViewGroup parent);
        void bindViewHolder(ItemViewHolder holder, T item);
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        T item = getItems().get(position);
        int delegateType = findDelegateIndex(item);
        Delegate<T> delegate = this.delegates.get(delegateType);
        delegate.bindViewHolder(viewHolder, item);
        // Flushes the binding now so the view shows the new item in this same layout pass.
        viewHolder.binding.executePendingBindings();
    }

    @Override
    public final int getItemViewType(int position) {
        T item = this.getItems().get(position);
        return findDelegateIndex(item);
    }

    private int findDelegateIndex(T item) {
        int size = delegates.size();
        for (int i = 0; i < size; i++) {
            Delegate<T> delegate = delegates.get(i);
            if (delegate.matches(item)) {
                return i;
            }
        }
        // Thrown when no delegate matches, so every kind of item needs a delegate.
        throw new RuntimeException("item: " + item + " のAdpaterがない");
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.delegates.get(viewType).createViewHolder(parent);
    }
}
