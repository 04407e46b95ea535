/*
 * Sequence over every descendant of a ViewGroup. TreeIterator starts from the direct children and
 * uses ChildrenFunction to descend into each child that is itself a ViewGroup.
 */
package o;

import androidx.core.view.TreeIterator;
import kotlin.sequences.Sequence;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;

public final class FilteredChildren implements Sequence<View> {

	final ViewGroup viewGroup;
	
	public FilteredChildren(ViewGroup viewgroup) {
		viewGroup = viewgroup;
	}

	@Override
	public final Iterator<View> iterator() {
		ChildrenIterable iterable = new ChildrenIterable(viewGroup);
		Iterator iterator = iterable.iterator();
		Function1 transformer = ChildrenFunction.INSTANCE;

		// The raw cast lets the TreeIterator be returned as Iterator<View>.
		return (Iterator) new TreeIterator<>(iterator, transformer);
	}

}
