/*
 * Data-binding holder for the float seek-bar preference dialog layout, giving typed access to its
 * cancel and OK buttons, title, seek bar, value text and summary text. inflate builds it from that
 * layout without attaching it to the container.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

public abstract class SeekBarDialogBinding extends ViewDataBinding {
	public final Button cancelButton;

	public final Button okButton;

	public final TextView titleView;

	public final SeekBar seekBar;

	public final TextView valueView;

	public final TextView summaryView;

	/**
	 * A zero as the last super argument means the binding observes no local fields; each view
	 * reference is final and set once here.
	 */
	protected SeekBarDialogBinding(Object _bindingComponent, View _root, Button cancelButton, Button okButton, TextView titleView, SeekBar seekBar, TextView valueView, TextView summaryView) {
		super(_bindingComponent, _root, 0);
		this.cancelButton = cancelButton;
		this.okButton = okButton;
		this.titleView = titleView;
		this.seekBar = seekBar;
		this.valueView = valueView;
		this.summaryView = summaryView;
	}

	public static SeekBarDialogBinding inflate(LayoutInflater inflater, ViewGroup container) {
		DataBindingUtil.getDefaultComponent();
		// Passing false for attachToParent means the container only lends layout parameters, so
		// the caller adds the root view where it wants it.
		return (SeekBarDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_float_seek_bar_preference_dialog, container, false, null);
	}
}
