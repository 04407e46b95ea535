package o;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the root of the thread menu layout. Subclasses set viewModel and bind the menu's views
 * to it.
 */
public abstract class ThreadMenuBinding extends ViewDataBinding
{
    protected ThreadCacheViewModel viewModel;
    public final View root;

    protected ThreadMenuBinding(final Object o, final View view) {
        super(o, view, 0);
        this.root = view;
    }

    public abstract void setViewModel(final ThreadCacheViewModel viewModel);
}
