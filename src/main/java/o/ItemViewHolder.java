package o;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ItemBinding binding;

    public ItemViewHolder(ItemBinding binding) {
        // binding.root becomes the holder's item view.
        super(binding.root);
        this.binding = binding;
    }
}
