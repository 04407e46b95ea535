/*
 * Builds the colour-picker binding from a layout merged into several top-level views, so each id
 * is looked up across all of them rather than under one root. The picker view is only stored when
 * set, and no expressions are bound, so there is never pending work.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.ColorPaletteView;
import o.ColorPickerBinding;
import o.ColorPickerView;
import o.SwatchView;

/**
 * The binding the app's mapper builds for layout/palette_view (merged into ColorPickerView): the
 * preview swatch, the palette, the four channel seek bars and edits, and the stroke views, by id.
 */
public class PaletteViewBinding extends ColorPickerBinding {

    public PaletteViewBinding(DataBindingComponent bindingComponent, View[] roots) {
        // The first merged view serves as the binding's root, and findIn is static so it can run
        // before the super call.
        super(bindingComponent, roots[0], (SwatchView) findIn(roots, R.id.colorPreview),
                (ColorPaletteView) findIn(roots, R.id.palette), (SeekBar) findIn(roots, R.id.redSeekBar),
                (SeekBar) findIn(roots, R.id.greenSeekBar), (SeekBar) findIn(roots, R.id.blueSeekBar),
                (SeekBar) findIn(roots, R.id.alphaSeekBar), (EditText) findIn(roots, R.id.redEdit),
                (EditText) findIn(roots, R.id.greenEdit), (EditText) findIn(roots, R.id.blueEdit),
                (EditText) findIn(roots, R.id.alphaEdit),
                (HorizontalScrollView) findIn(roots, R.id.strokeWidthScroller),
                findIn(roots, R.id.strokeView), (TextView) findIn(roots, R.id.hintView));
        // Every merged root has its tag cleared, then setRootTag registers this binding on the
        // whole array.
        for (View root : roots) {
            root.setTag(null);
        }
        setRootTag(roots);
    }

    /**
     * Scans the roots in order and returns the first match; an id found under none gives null,
     * which the casts pass through into the field.
     */
    private static View findIn(View[] roots, int id) {
        for (View root : roots) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void setViewModelState(ColorPickerView viewModelState) {
        this.viewModelState = viewModelState;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // The setters never mark anything dirty, so there is nothing to rebind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
