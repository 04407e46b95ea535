/*
 * Abstract binding for a search panel layout that holds a title bar, a counter, a container frame,
 * a result view and a toolbar, and declares no data variables.
 */
package o;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SearchPanelBinding extends ViewDataBinding {
    public final ButtonBarView titleView;
    public final CounterView countView;
    public final FrameLayout container;
    private SearchResultView handler;
    public final SearchToolbar footerView;
    protected SearchPanelBinding(Object _bindingComponent, View _root, ButtonBarView titleView,
            CounterView countView, FrameLayout container, SearchResultView handler,
            SearchToolbar footerView) {
        super(_bindingComponent, _root, 0);
        this.titleView = titleView;
        this.countView = countView;
        this.container = container;
        // handler is the only view kept without a public field.
        this.handler = handler;
        this.footerView = footerView;
    }
}
