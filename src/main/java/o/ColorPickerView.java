/*
 * A color and stroke-width picker: four seek bars with matching text fields edit red, green, blue
 * and alpha, a palette offers preset colors, and a row of SwatchView children picks the stroke
 * width. The bars hold the color. Text edits are copied onto the bars and bar changes are copied
 * back into the text, with the updating flag stopping these copies from feeding each other.
 * Whenever the combined color changes, the preview is updated and the ColorChangeListener is told.
 * The constructor inflates the layout and fills the bar and field lists, and onFinishInflate then
 * attaches the listeners.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;

public class ColorPickerView extends FrameLayout
{
    public int color;
    public ColorPickerBinding binding;
    ColorChangeListener listener;
    /**
     * Indexed 0 red, 1 green, 2 blue, 3 alpha; editTexts uses the same order, and every listener
     * relies on the indexes matching.
     */
    final List<SeekBar> seekBars;
    final List<EditText> editTexts;
    private List<SwatchView> swatches;
    /**
     * True while one side is copying values to the other, so the callbacks this triggers return
     * early instead of copying back.
     */
    boolean updating;
    /**
     * The selected stroke width, compared against swatch radii to decide which swatch is checked.
     */
    float strokeWidth;
    private int lastSelected;
    private View.OnFocusChangeListener focusListener;
    private TextWatcher textWatcher;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private View.OnClickListener swatchClickListener;
    
    public ColorPickerView(final Context context, final AttributeSet set) {
        super(context, set);
        this.seekBars = new ArrayList<SeekBar>();
        this.editTexts = new ArrayList<EditText>();
        this.swatches = new ArrayList<SwatchView>();
        this.lastSelected = -1;
        this.updating = false;
        this.focusListener = new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                final TextView textView = (TextView)view;
                // Any focus change rewrites the field with its clamped value, so "300" becomes
                // "255" and "abc" becomes "0".
                textView.setText(String.valueOf(parseChannel(textView.getText().toString())));
            }
        };
        this.textWatcher = new TextWatcher() {
            public void afterTextChanged(final Editable editable) {
                if (!ColorPickerView.this.updating) {
                    ColorPickerView.this.updating = true;
                    boolean changed = false;
                    // Every field is re-read on each edit, not just the one that changed, and only
                    // bars whose value differs are moved.
                    for (int i = 0; i < ColorPickerView.this.editTexts.size(); ++i) {
                        try {
                            final int channel = parseChannel(ColorPickerView.this.editTexts.get(i).getText().toString());
                            if (ColorPickerView.this.seekBars.get(i).getProgress() != channel) {
                                ColorPickerView.this.seekBars.get(i).setProgress(channel);
                                changed = true;
                            }
                        }
                        catch (NumberFormatException ex) {}
                    }
                    // A manual edit means the color no longer matches a palette entry, so the
                    // palette selection is cleared.
                    if (changed) {
                        final ColorPaletteView palette = ColorPickerView.this.binding.palette;
                        if (palette.selectedIndex != -1) {
                            palette.selectedIndex = -1;
                            palette.invalidate();
                        }
                    }
                    ColorPickerView.this.updating = false;
                }
            }
            
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }
            
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }
        };
        this.seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Only user drags clear the palette selection; programmatic changes such as those
                // from setColor keep it.
                if (fromUser) {
                    final ColorPaletteView palette = ColorPickerView.this.binding.palette;
                    if (palette.selectedIndex != -1) {
                        palette.selectedIndex = -1;
                        palette.invalidate();
                    }
                }
                if (!ColorPickerView.this.updating) {
                    ColorPickerView.this.updating = true;
                    // Copies the moved bar's value into its text field; updating keeps the text
                    // watcher from writing back to the bars.
                    for (int j = 0; j < ColorPickerView.this.seekBars.size(); ++j) {
                        if (ColorPickerView.this.seekBars.get(j) == seekBar) {
                            ColorPickerView.this.editTexts.get(j).setText(String.valueOf(seekBar.getProgress()));
                        }
                    }
                    ColorPickerView.this.updating = false;
                }
                // Alpha is read only while its bar is VISIBLE (0), otherwise 255 is used. For
                // example, red 255, green 0 and blue 0 with a hidden alpha bar give 0xFFFF0000.
                final int color = Color.argb((ColorPickerView.this.seekBars.get(3).getVisibility() == 0) ? ColorPickerView.this.seekBars.get(3).getProgress() : 255, ColorPickerView.this.seekBars.get(0).getProgress(), ColorPickerView.this.seekBars.get(1).getProgress(), ColorPickerView.this.seekBars.get(2).getProgress());
                if (ColorPickerView.this.color != color) {
                    ColorPickerView.this.color = color;
                    ColorPickerView.this.binding.colorPreview.setColor(color);
                    if (ColorPickerView.this.listener != null) {
                        ColorPickerView.this.listener.onColorChanged(ColorPickerView.this.color);
                    }
                }
            }
            
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }
            
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        };
        this.swatchClickListener = new View.OnClickListener() {
            public void onClick(final View view) {
                if (view instanceof SwatchView) {
                    // The swatch radius doubles as the stroke width reported to the listener.
                    final int radius = ((SwatchView)view).radius;
                    if (ColorPickerView.this.listener != null) {
                        ColorPickerView.this.listener.onStrokeWidthChanged((float)radius);
                    }
                    // Tapping the already selected width closes the picker
                    if (ColorPickerView.this.strokeWidth == radius) {
                        ColorPickerView.this.setVisibility(View.GONE);
                    }
                    ColorPickerView.this.setStrokeWidth((float)radius);
                }
            }
        };
        (this.binding = (ColorPickerBinding)DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.palette_view, (ViewGroup)this, true)).setViewModelState(this);
        this.binding.executePendingBindings();
        this.seekBars.add(this.binding.redSeekBar);
        this.seekBars.add(this.binding.greenSeekBar);
        this.seekBars.add(this.binding.blueSeekBar);
        this.seekBars.add(this.binding.alphaSeekBar);
        this.editTexts.add(this.binding.redEdit);
        this.editTexts.add(this.binding.greenEdit);
        this.editTexts.add(this.binding.blueEdit);
        this.editTexts.add(this.binding.alphaEdit);
    }
    
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (final SeekBar seekBar : this.seekBars) {
            // Every channel bar spans 0..255, the same range parseChannel clamps to.
            seekBar.setMax(255);
            seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        }
        this.binding.colorPreview.setBackgroundDrawable(TransparencyGrid.createDrawable(this.getContext()));
        this.binding.palette.setListener(new ColorPaletteView.Listener() {
            @Override
            public void onColorSelected(final int selectedColor) {
                // setColor moves the bars, and their callbacks may already notify the listener,
                // before the selected color is reported again here.
                ColorPickerView.this.setColor(selectedColor);
                if (ColorPickerView.this.listener != null) {
                    ColorPickerView.this.listener.onColorChanged(selectedColor);
                }
            }
            
            @Override
            public void onCancel() {
                ColorPickerView.this.setVisibility(View.GONE);
            }
        });
        for (final EditText editText : this.editTexts) {
            editText.setTextColor(-1);
        }
        // Only direct SwatchView children of the scroller's first child become selectable widths.
        final ViewGroup viewGroup = (ViewGroup)this.binding.strokeWidthScroller.getChildAt(0);
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof SwatchView) {
                this.swatches.add((SwatchView)child);
                child.setOnClickListener(this.swatchClickListener);
            }
        }
        for (final TextView textView : this.editTexts) {
            // Focus changes normalize the text, while the watcher keeps the bars in step on every
            // edit.
            textView.setOnFocusChangeListener(this.focusListener);
            textView.addTextChangedListener(this.textWatcher);
        }
    }
    
    public void setListener(final ColorChangeListener listener) {
        this.listener = listener;
    }
    
    public void setColors(final List<Integer> list) {
        this.binding.palette.setColors(list);
    }
    
    public void setColor(final int color) {
        // An unchanged color skips everything, so the bars are not touched.
        if (this.color != color) {
            this.color = color;
            this.binding.colorPreview.setColor(color);
            // Each setProgress re-enters onProgressChanged, which rebuilds the color from all four
            // bars and may notify the listener with a partial mix. Blue is set last, so the final
            // rebuild reflects every channel.
            this.seekBars.get(3).setProgress(Color.alpha(color));
            this.seekBars.get(0).setProgress(Color.red(color));
            this.seekBars.get(1).setProgress(Color.green(color));
            this.seekBars.get(2).setProgress(Color.blue(color));
        }
    }
    
    // Parses a channel value clamped to 0..255; invalid text yields 0
    static int parseChannel(final String s) {
        // Examples: "42" gives 42, "300" gives 255, "-5" gives 0 and "abc" gives 0.
        int n = 0;
        Label_0034: {
            try {
                final int value = Integer.parseInt(s, 10);
                if (value < 0) {
                    break Label_0034;
                }
                n = value;
                if (value > 255) {
                    return 255;
                }
            }
            catch (NumberFormatException ex) {}
        }
        return n;
    }
    
    public void setStrokeWidth(final float strokeWidth) {
        this.strokeWidth = strokeWidth;
        for (final SwatchView swatchView : this.swatches) {
            boolean checked = false;
            // This is an exact float match against the integer radius, so a width of 4.5 checks no
            // swatch.
            if (swatchView.radius == strokeWidth) {
                checked = true;
            }
            swatchView.setChecked(checked);
        }
    }
    
    public void setGravity(final int gravity) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.getChildAt(0).getLayoutParams();
        layoutParams.gravity = gravity;
        // 56dp in pixels: at density 2 the margin is 112px.
        final int margin = (int)(this.getResources().getDisplayMetrics().density * 56.0f);
        // Masks the vertical gravity bits: TOP (48) puts the margin above and BOTTOM (80) below,
        // while other vertical gravities keep the existing margins.
        switch (gravity & 0x70) {
            case 48: {
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = 0;
                break;
            }
            case 80: {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = margin;
                break;
            }
        }
        this.requestLayout();
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }
    
    public interface ColorChangeListener
    {
        void onColorChanged(final int p0);
        
        void onStrokeWidthChanged(final float p0);
    }
}
