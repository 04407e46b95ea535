package o;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the web view screen layout (0x7f0d00e7) that WebViewFragment inflates: the
 * auto-scrolling web view, the address bar and the progress, back and forward buttons.
 */
public abstract class WebViewBinding extends ViewDataBinding {
    public final AutoScrollView webView;

    public final EditText addressBar;

    public final ToolbarTextButton progressIcon;

    public final ToolbarTextButton backButton;

    public final ToolbarTextButton forwardButton;

    public final View rootView;

    protected ListViewModel viewModel;

    protected WebViewBinding(Object bindingComponent, View root, AutoScrollView webView, EditText addressBar,
            ToolbarTextButton progressIcon, ToolbarTextButton backButton, ToolbarTextButton forwardButton) {
        super(bindingComponent, root, 0);
        this.webView = webView;
        this.addressBar = addressBar;
        this.progressIcon = progressIcon;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.rootView = root;
    }

    public abstract void setViewModel(ListViewModel viewModel);
}
