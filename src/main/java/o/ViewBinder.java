/*
 * Abstract row factory: matches tests an item, and createView returns a view for it.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewBinder<T>
{
    public abstract View createView(final View p0, final ViewGroup p1, final int p2, final T p3);
    
    public abstract boolean matches(final T p0);
}
