/*
 * Mutable iterator over a ViewGroup's children by index, reading the live child count on each
 * hasNext.
 */
package o;

import kotlin.jvm.internal.markers.KMutableIterator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

public final class ViewChildIterator implements Iterator, KMutableIterator {
	
	final ViewGroup viewGroup;
	private int index;

	ViewChildIterator(ViewGroup viewgroup) {
		viewGroup = viewgroup;
	}

	@Override
	public final boolean hasNext() {
		return index < viewGroup.getChildCount();
	}

	@Override
	public final void remove() {
		// Removes the child last returned and steps the index back, so the next child, which has
		// shifted down, is not skipped.
		viewGroup.removeViewAt(--index);
	}

	@Override
	public final Object next() {
		View view = viewGroup.getChildAt(index++);
		
		if (view != null) {
			return view;
		} else {
			// Thrown when getChildAt returns null at the index, such as past the last child.
			throw new IndexOutOfBoundsException();
		}
	}
}
