package o;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;

public final class FilteredChildren implements h4ExternalSyntheticLambda5<View> {

	final ViewGroup viewGroup;
	
	public FilteredChildren(ViewGroup viewgroup) {
		viewGroup = viewgroup;
	}

	/**
	 * Iterates direct children through ChildrenFunction: a ViewGroup child yields an iterator of
	 * its children, any other view null.
	 */
	@Override
	public final Iterator<View> d() {
		ChildrenIterable iterable = new ChildrenIterable(viewGroup);
		Iterator iterator = iterable.d();
		Function1 transformer = ChildrenFunction.INSTANCE;

		return (Iterator) new setOnScrollChangeListener<>(iterator, transformer);
	}

}
