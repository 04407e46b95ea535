/*
 * Binds the web view screen's layout: the constructor finds the web view, the address bar and
 * three toolbar buttons by id and passes them to the WebViewBinding base.
 */
package databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import jp.lorvavan.a2chMate.R;
import o.AutoScrollView;
import o.ListViewModel;
import o.ToolbarTextButton;
import o.WebViewBinding;

/**
 * The binding the app's mapper builds for layout/web_view_fragment (WebViewFragment): the web view,
 * the address bar and the reload/stop, back and forward buttons, by id.
 */
public class WebViewFragmentBinding extends WebViewBinding {

    public WebViewFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, (AutoScrollView) root.findViewById(R.id.webView),
                (EditText) root.findViewById(R.id.address_bar),
                (ToolbarTextButton) root.findViewById(R.id.progress),
                (ToolbarTextButton) root.findViewById(R.id.back),
                (ToolbarTextButton) root.findViewById(R.id.forward));
        // The root's plain tag is cleared, then setRootTag records this binding on the root view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setViewModel(ListViewModel viewModel) {
        // Only stored: executeBindings is empty and hasPendingBindings reports false, so setting a
        // view model draws nothing.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No binding variables are declared, so every id is refused.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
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
