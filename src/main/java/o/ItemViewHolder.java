/*
 * Wraps a data-binding object and uses its root view as the holder's item view.
 */
package o;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public androidx.databinding.ViewDataBinding binding;

    public ItemViewHolder(androidx.databinding.ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
