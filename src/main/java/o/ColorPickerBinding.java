package o;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the palette_view layout that ColorPickerView inflates into itself: the
 * preview swatch, the palette, a seek bar and a text field per channel, and the row of stroke
 * width swatches with its hint.
 */
public abstract class ColorPickerBinding extends ViewDataBinding {
	public final SwatchView colorPreview;

	public final ColorPaletteView palette;

	public final SeekBar redSeekBar;

	public final SeekBar greenSeekBar;

	public final SeekBar blueSeekBar;

	public final SeekBar alphaSeekBar;

	public final EditText redEdit;

	public final EditText greenEdit;

	public final EditText blueEdit;

	public final EditText alphaEdit;

	public final HorizontalScrollView strokeWidthScroller;

	public final View strokeView;

	public final TextView hintView;

	protected ColorPickerView viewModelState;

	protected ColorPickerBinding(Object _bindingComponent, View _root, SwatchView colorPreview, ColorPaletteView palette,
			SeekBar redSeekBar, SeekBar greenSeekBar, SeekBar blueSeekBar, SeekBar alphaSeekBar, EditText redEdit,
			EditText greenEdit, EditText blueEdit, EditText alphaEdit, HorizontalScrollView strokeWidthScroller,
			View strokeView, TextView hintView) {
		super(_bindingComponent, _root, 0);
		this.colorPreview = colorPreview;
		this.palette = palette;
		this.redSeekBar = redSeekBar;
		this.greenSeekBar = greenSeekBar;
		this.blueSeekBar = blueSeekBar;
		this.alphaSeekBar = alphaSeekBar;
		this.redEdit = redEdit;
		this.greenEdit = greenEdit;
		this.blueEdit = blueEdit;
		this.alphaEdit = alphaEdit;
		this.strokeWidthScroller = strokeWidthScroller;
		this.strokeView = strokeView;
		this.hintView = hintView;
	}

	/** The picker the layout's bindings read. */
	public abstract void setViewModelState(ColorPickerView viewModelState);
}
