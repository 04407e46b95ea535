/*
 * Merges an updated list into a current list, matching items by keyOf and reporting each outcome
 * through the abstract callbacks; only current is changed. Without ancestors, each update is
 * either added or paired with its current item. With ancestors, a three-way merge runs. Keys in
 * the ancestor but missing from updates are removed from current. Keys in both go to onUpdated or
 * onUnchanged. Updates new since the ancestor are added or updated, and leftover current items are
 * reported through onDeleted.
 */
package o;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class ListSynchronizer<T>
{
	/**
	 * Keeps insertion order; when two items share a key, the later one replaces the earlier.
	 */
	protected final class IndexMap extends LinkedHashMap<String, T>
	{
		private static final long serialVersionUID = 5678303352434597493L;

		public IndexMap(Iterable<T> source)
		{
			for (T v : source)
			{
				put(keyOf(v), v);
			}
		}
	}

	public void sync(final List<T> current,
					 final List<T> updates,
					 final List<T> commonAncestors)
	{
		IndexMap currentIndex = new IndexMap(current);
		if (commonAncestors == null)
		{
			for (T update : updates)
			{
				T current1 = currentIndex.get(keyOf(update));
				if (current1 == null)
				{
					current.add(update);
					onAdded(update);
				}
				else
				{
					onUpdated(current1, update, null);
				}
			}
		}
		else
		{
			final IndexMap updateIndex = new IndexMap(updates);
			for (T ancestor : commonAncestors)
			{
				String ancestorKey = keyOf(ancestor);
				T update = updateIndex.get(ancestorKey);
				// The item was deleted upstream; onRemoved gets the current copy if one exists,
				// otherwise the ancestor.
				if (update == null)
				{
					// ancestorに存在し、最新側にはなくなっている現在側の項目を見つける
					T current1 = currentIndex.get(ancestorKey);
					if (current1 == null)
					{
						onRemoved(ancestor);
					}
					else
					{
						current.remove(current1);
						onRemoved(current1);
						currentIndex.remove(ancestorKey);
					}
				}
				else
				{
					// Consumed keys are removed from both indexes, so the following loops see only
					// updates new since the ancestor and current items matched by nothing.
					updateIndex.remove(ancestorKey);
					T current1 = currentIndex.get(ancestorKey);
					if (current1 == null)
					{
						onUnchanged(update);
					}
					else
					{
						onUpdated(current1, update, ancestor);
						currentIndex.remove(ancestorKey);
					}
				}
			}
			for (T update : updateIndex.values())
			{
				T current1 = currentIndex.remove(keyOf(update));
				if (current1 == null)
				{
					current.add(update);
					onAdded(update);
				}
				else
				{
					onUpdated(current1, update, null);
				}
			}
			// These items are in neither the ancestor nor the updates; they are reported but left
			// in the current list.
			for (T current1 : currentIndex.values())
			{
				onDeleted(current1);
			}
		}
	}

	public abstract String keyOf(T item);
	public abstract void onAdded(T item);
	public abstract void onDeleted(T item);
	public abstract void onRemoved(T item);
	public abstract void onUnchanged(T item);
	public abstract void onUpdated(T current, T update, T ancestor);
}
