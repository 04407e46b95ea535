/*
 * Inflates the donguri_bar layout into a binding, left unattached to its parent. Subclasses
 * implement bindData to take a ThreadAcornViewModel and may keep it in dataState.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.lorvavan.a2chMate.R;

public abstract class ThreadAcornBindingBase extends ViewDataBinding {
    public abstract void bindData(ThreadAcornViewModel threadAcornViewModel);

    protected ThreadAcornViewModel dataState;

    protected ThreadAcornBindingBase(Object obj, View view) {
        // 3 is the count of observable local fields that ViewDataBinding tracks, so a subclass's
        // field ids must fall below it.
        super(obj, view, 3);
    }

    public static ThreadAcornBindingBase inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Calls nullFragment first, then inflates the layout without attaching it to viewGroup.
        DataBindingUtil.getDefaultComponent();
        // The unchecked cast throws ClassCastException if the binding built for donguri_bar is not
        // this type.
        return (ThreadAcornBindingBase) ViewDataBinding.inflateInternal(layoutInflater, R.layout.donguri_bar, viewGroup, false, (Object) null);
    }
}
