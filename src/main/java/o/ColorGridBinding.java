package o;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ColorGridBinding extends getActivity {
    protected ColorGridBinding(final Object o, final View view) {
        super(o, view, 0);
    }

    public static ColorGridBinding inflate(final LayoutInflater layoutInflater) {
        restoreViewState.a();
        // Inflated with a null parent, so the caller must add the root view to a container itself.
        return (ColorGridBinding)getActivity.uD_(layoutInflater, 2131558591, null, false, null);
    }

    public abstract void setColorItem(final Headline p0);

    protected Headline item;
}
