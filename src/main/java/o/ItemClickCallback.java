package o;

import android.view.View;
import android.widget.AdapterView;

/**
 * A list's item click handed to a binding as the clicked position (KeywordListBindingImpl: the
 * keyword list row opens its edit dialog).
 */
public final class ItemClickCallback implements AdapterView.OnItemClickListener {
    private final Listener listener;

    public ItemClickCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.showEditDialog(position);
    }

    public interface Listener {
        void showEditDialog(int index);
    }
}
