/*
 * Abstract data-binding base for one layout. It passes the root view and a count of 4 locally
 * observed fields to ViewDataBinding, and keeps seven component references, of which only binding
 * and dispatcher are public. Subclasses implement the two listener setters, and the protected
 * clickListener and touchListener fields give them a place to hold the listeners.
 */
package o;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {
    public final SearchToolbar dispatcher;

    private subMap presenter;
    private ButtonBarView viewModel;
    private ceiling scope;
    public final lowerEntry binding;
    private onJsAlert observer;
    private PullRefreshLayout lifecycle;

    protected d0ExternalSyntheticLambda0 clickListener;
    protected bibExternalSyntheticLambda0 touchListener;

    protected BaseBinding(Object obj, View view, subMap presenter, ButtonBarView viewModel, ceiling scope, lowerEntry binding, onJsAlert observer, PullRefreshLayout lifecycle, SearchToolbar dispatcher) {
        super(obj, view, 4);
        this.presenter = presenter;
        this.viewModel = viewModel;
        this.scope = scope;
        this.binding = binding;
        this.observer = observer;
        this.lifecycle = lifecycle;
        this.dispatcher = dispatcher;
    }

    public abstract void setClickListener(d0ExternalSyntheticLambda0 listener);

    public abstract void setTouchListener(bibExternalSyntheticLambda0 listener);
}
