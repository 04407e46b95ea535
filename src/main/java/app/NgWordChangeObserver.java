/*
 * Keeps an NG word list screen in step with store changes. Events of another type are ignored. For
 * a matching event, a checked item replaced by an edit stays checked under its new value, then the
 * adapter reloads every item from the store and redraws. Nothing happens while the screen has no
 * adapter.
 */
package app;

public final class NgWordChangeObserver implements ChangeObserver {
	private NgWordListScreen owner;

	@Override
	public final void onChanged(Object value) {
		NgWordListScreen owner = this.owner;
		ChangeEvent e = (ChangeEvent) value;
		if (e.type != owner.type) {
			return;
		}

		NgWordAdapter adapter4 = owner.adapter4;
		if (adapter4 != null) {
			if (adapter4 != null) {
				if (e.oldItem != null && e.newItem != null && adapter4.checkedItems.contains(e.oldItem)) {
					adapter4.checkedItems.remove(e.oldItem);
					adapter4.checkedItems.add(e.newItem);
				}

				adapter4.items = owner.ngWordStore.loadItems();
				adapter4.notifyDataSetChanged();
			}
		}
	}

	public NgWordChangeObserver(NgWordListScreen owner) {
		this.owner = owner;
	}
}
