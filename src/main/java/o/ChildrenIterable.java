/*
 * Sequence over a ViewGroup's direct children; each iterator() call returns a fresh
 * ViewChildIterator that starts at the first child.
 */
package o;

import kotlin.sequences.Sequence;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

public final class ChildrenIterable implements Sequence<View> {

	final ViewGroup viewGroup;

	public ChildrenIterable(ViewGroup viewgroup) {
		viewGroup = viewgroup;
	}

	@Override
	public final Iterator<View> iterator() {
		ViewGroup viewgroup = viewGroup;
		return new ViewChildIterator(viewgroup);
	}
}
