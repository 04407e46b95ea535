/*
 * Data-binding holder for an entry list item layout, giving typed access to its entry view and
 * title text view; inflate builds one from the layout resource and casts the generated binding to
 * this type.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class EntryItemBinding extends ViewDataBinding {
	public final EntryView entryView;

	public final TextView titleView;

	protected EntryItemBinding(Object _bindingComponent, View _root, EntryView entryView, TextView titleView) {
		super(_bindingComponent, _root, 0);
		this.entryView = entryView;
		this.titleView = titleView;
	}

	public static EntryItemBinding inflate(LayoutInflater inflater, ViewGroup container) {
		DataBindingUtil.getDefaultComponent();
		// With attachToParent false, the container only supplies layout parameters, and the caller
		// must add the returned root view itself.
		return (EntryItemBinding) ViewDataBinding.inflateInternal(inflater, 2131558487, container, false, null);
	}
}
