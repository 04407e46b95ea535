package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ThreadAcornBindingBase extends getActivity {
    public abstract void bindData(ThreadAcornViewModel threadAcornViewModel);

    protected ThreadAcornViewModel dataState;

    protected ThreadAcornBindingBase(Object obj, View view) {
        super(obj, view, 3);
    }

    public static ThreadAcornBindingBase inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Calls nullFragment first, then inflates the layout without attaching it to viewGroup.
        restoreViewState.nullFragment();
        return (ThreadAcornBindingBase) getActivity.inflateInternal(layoutInflater, 2131558475, viewGroup, false, (Object) null);
    }
}
