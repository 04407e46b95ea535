/*
 * Connects PaletteView to its layout. It fills the preview, grid and two panel fields and builds
 * the seek-bar and label lists in red, green, blue, alpha order. The add and remove buttons call
 * onClickAddColor and onClickRemoveColor through debounced click listeners. Each of the four value
 * fields calls onFocusChange on any focus change and onTextChange after every text edit. Each view
 * given a listener, and each watcher, is kept in a field so unbind can detach exactly that object;
 * unbind also nulls the palette's fields and throws IllegalStateException on a second call.
 */
package jp.lorvavan.a2chMate.oekaki;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import jp.lorvavan.a2chMate.R;

import butterknife.internal.DebouncingOnClickListener;
import o.ColorGridView;
import o.ColorSwatchView;
import butterknife.internal.Utils;

public class PaletteView_ViewBinding implements Unbinder {
  /**
   * target is non-null from construction until the first unbind; a null target means the bindings
   * are already cleared.
   */
  private PaletteView target;

  /**
   * Only views that receive listeners are kept; views that are merely stored in the palette's
   * fields need nothing more at unbind.
   */
  private View addColorView;

  private View removeColorView;

  private View redValueView;

  /**
   * The watcher is kept because removeTextChangedListener must be given the same instance that was
   * added.
   */
  private TextWatcher redValueTextWatcher;

  private View greenValueView;

  private TextWatcher greenValueTextWatcher;

  private View blueValueView;

  private TextWatcher blueValueTextWatcher;

  private View alphaValueView;

  private TextWatcher alphaValueTextWatcher;

  public PaletteView_ViewBinding(final PaletteView target, View source) {
    this.target = target;

    View view;
    target.mColorPreview = Utils.findRequiredViewAsType(source, R.id.color_preview, "field 'mColorPreview'", ColorSwatchView.class);
    target.mColorGrid = Utils.findRequiredViewAsType(source, R.id.color_grid, "field 'mColorGrid'", ColorGridView.class);
    target.mColorPanel = Utils.findRequiredViewAsType(source, R.id.color_panel, "field 'mColorPanel'", ViewGroup.class);
    target.mStrokeWidthPanel = Utils.findRequiredViewAsType(source, R.id.stroke_width_panel, "field 'mStrokeWidthPanel'", ViewGroup.class);
    // findRequiredView throws when the id is missing from source, so a layout without this button
    // fails at bind time, not on the first click.
    view = Utils.findRequiredView(source, R.id.add_color_btn, "method 'onClickAddColor'");
    addColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAddColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_color_btn, "method 'onClickRemoveColor'");
    removeColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRemoveColor();
      }
    });
    // The red field carries both a focus listener and a text watcher; the description names both
    // methods for the error message.
    view = Utils.findRequiredView(source, R.id.rgb_r_value, "method 'onFocusChange' and method 'onTextChange'");
    redValueView = view;
    // hasFocus is dropped, so the label is normalized both when focus arrives and when it leaves.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        target.onFocusChange(view);
      }
    });
    // Only afterTextChanged does work, so onTextChange sees the finished text, including text set
    // by syncLabel or onFocusChange.
    redValueTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChange();
      }
    };
    ((TextView) view).addTextChangedListener(redValueTextWatcher);
    // Green gets the same focus and text wiring as red.
    view = Utils.findRequiredView(source, R.id.rgb_g_value, "method 'onFocusChange' and method 'onTextChange'");
    greenValueView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        target.onFocusChange(view);
      }
    });
    greenValueTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChange();
      }
    };
    ((TextView) view).addTextChangedListener(greenValueTextWatcher);
    // Blue gets the same focus and text wiring as red.
    view = Utils.findRequiredView(source, R.id.rgb_b_value, "method 'onFocusChange' and method 'onTextChange'");
    blueValueView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        target.onFocusChange(view);
      }
    });
    blueValueTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChange();
      }
    };
    ((TextView) view).addTextChangedListener(blueValueTextWatcher);
    // Alpha gets the same focus and text wiring as red.
    view = Utils.findRequiredView(source, R.id.rgb_a_value, "method 'onFocusChange' and method 'onTextChange'");
    alphaValueView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        target.onFocusChange(view);
      }
    });
    alphaValueTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChange();
      }
    };
    ((TextView) view).addTextChangedListener(alphaValueTextWatcher);
    // listFilteringNull drops null entries, but each lookup here already throws on a missing view,
    // so the list holds all four bars at the indexes PaletteView reads.
    target.mSeekBars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rgb_r, "field 'mSeekBars'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.rgb_g, "field 'mSeekBars'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.rgb_b, "field 'mSeekBars'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.rgb_a, "field 'mSeekBars'", SeekBar.class));
    // These are the same four fields that got listeners above, looked up again by their ids; their
    // order must match mSeekBars one to one.
    target.mSeekBarLabels = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rgb_r_value, "field 'mSeekBarLabels'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.rgb_g_value, "field 'mSeekBarLabels'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.rgb_b_value, "field 'mSeekBarLabels'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.rgb_a_value, "field 'mSeekBarLabels'", EditText.class));
  }

  @Override
  public void unbind() {
    PaletteView target = this.target;
    // Clearing target first makes a repeat call fail here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorPreview = null;
    target.mColorGrid = null;
    target.mColorPanel = null;
    target.mStrokeWidthPanel = null;
    target.mSeekBars = null;
    target.mSeekBarLabels = null;

    // Listeners are detached so the views stop calling into a palette whose bound fields are now
    // null.
    addColorView.setOnClickListener(null);
    addColorView = null;
    removeColorView.setOnClickListener(null);
    removeColorView = null;
    // Both the focus listener and the text watcher are removed; the cast matches the one used when
    // the watcher was added.
    redValueView.setOnFocusChangeListener(null);
    ((TextView) redValueView).removeTextChangedListener(redValueTextWatcher);
    redValueTextWatcher = null;
    redValueView = null;
    greenValueView.setOnFocusChangeListener(null);
    ((TextView) greenValueView).removeTextChangedListener(greenValueTextWatcher);
    greenValueTextWatcher = null;
    greenValueView = null;
    blueValueView.setOnFocusChangeListener(null);
    ((TextView) blueValueView).removeTextChangedListener(blueValueTextWatcher);
    blueValueTextWatcher = null;
    blueValueView = null;
    alphaValueView.setOnFocusChangeListener(null);
    ((TextView) alphaValueView).removeTextChangedListener(alphaValueTextWatcher);
    alphaValueTextWatcher = null;
    alphaValueView = null;
  }
}
