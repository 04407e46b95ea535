/*
 * RecyclerView view holder that keeps a data binding and uses the binding's root as its item view.
 */
package app;

import androidx.databinding.ViewDataBinding;

public final class BindingViewHolder<T extends ViewDataBinding>
        extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public T binding;

    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
