package o;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

public final class ChildrenIterable implements h4ExternalSyntheticLambda5<View> {

	final ViewGroup viewGroup;

	public ChildrenIterable(ViewGroup viewgroup) {
		viewGroup = viewgroup;
	}

	@Override
	public final Iterator<View> d() {
		ViewGroup viewgroup = viewGroup;
		return new ViewChildIterator(viewgroup);
	}
}
