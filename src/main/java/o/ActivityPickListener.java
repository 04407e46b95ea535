/*
 * Observes the dialog's target list. On each change it builds a new ActivityListAdapter whose
 * clicks go to ActivityPickItemListener, submits the list, and installs the adapter on the
 * dialog's RecyclerView.
 */
package o;

import app.BindingViewHolder;

import java.util.List;
import androidx.recyclerview.widget.ListAdapter;
import androidx.lifecycle.Observer;

final class ActivityPickListener implements Observer {
    final ActionPickerDialog dialog;

    ActivityPickListener(ActionPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object value) {
        List<ListItemInfo> list = (List<ListItemInfo>) value;
        // A new adapter is made per emission, so each update replaces the adapter rather than
        // diffing against the previous list.
        ListAdapter<ListItemInfo, BindingViewHolder<ActionPickerItemBinding>> adapter = new ActivityListAdapter(new ActivityPickItemListener(this));
        adapter.submitList(list);
        this.dialog.binding.recyclerView.setAdapter(adapter);
    }
}
