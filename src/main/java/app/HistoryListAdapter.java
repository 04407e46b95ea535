/*
 * Shows browsing history rows from a HistoryStore. Each notifyDataSetChanged loads the store's
 * history on first use and copies it into a private list. getCount, getItem and getView read that
 * snapshot, which changes only on the next notify; the constructor calls it once so the list is
 * filled before the first layout.
 */
package app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class HistoryListAdapter extends BaseAdapter {
	private HistoryStore itemStore;
	private ArrayList<HistoryEntry> items;

	public HistoryListAdapter(Context context) {
		this.itemStore = HistoryStore.getInstance(context);
		notifyDataSetChanged();
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		HistoryStore itemStore = this.itemStore;
		if (itemStore.history == null)
			itemStore.history = HistoryStore.loadHistory();
		this.items = new ArrayList<>(itemStore.history);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HistoryItemBinding binding;
		if (convertView == null) {
			// New rows are inflated once; recycled rows reuse the binding already attached to
			// convertView.
			binding = BindingUtils.inflate(LayoutInflater.from(parent.getContext()), 2131558629, parent, false);
		} else {
			binding = BindingUtils.getBinding(convertView);
		}

		binding.bindViewModel(items.get(position));
		binding.executePendingBindings();
		return binding.root;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they are not stable across data changes.
		return position;
	}
}
