/*
 * Abstract data-binding holder for a layout that carries a toolbar text button and a query, which
 * subclasses store and bind through setQuery.
 */
package o;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class BindingBase extends ViewDataBinding {
	
    public final ToolbarTextButton toolbarText;
    protected SearchQuery query;
    
    protected BindingBase(Object obj, View view, ToolbarTextButton toolbarTextButton) {
        super(obj, view, 0);
        toolbarText = toolbarTextButton;
    }

    public abstract void setQuery(SearchQuery query);
}
