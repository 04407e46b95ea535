/*
 * Singleton one-argument function that maps a view to an iterator over its direct children when
 * the view is a ViewGroup, and to null otherwise, so leaf views contribute no children.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class ChildrenFunction extends Lambda implements Function1 {
	public static final ChildrenFunction INSTANCE = new ChildrenFunction();

	ChildrenFunction() {
		// Declares an arity of 1 for the Kotlin Lambda base.
		super(1);
	}

	@Override
	public final Object invoke(Object view) {
		View child = (View) view;
		View candidate;
		if (child instanceof ViewGroup) {
			candidate = child;
		} else {
			candidate = null;
		}
		Iterator<View> iterator = null;
		ViewGroup group = (ViewGroup) candidate;
		if (group != null){
			ChildrenIterable iterable = new ChildrenIterable(group);
			iterator = iterable.iterator();
		}
		return iterator;
	}
}
