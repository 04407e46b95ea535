package o;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * The terms page's binding (layout/eula): its web view and the fragment that hosts it.
 */
public class EulaBinding extends ViewDataBinding {
    public final WebView webView;
    protected EulaActivity.EulaFragment host;

    public EulaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.webView = root.findViewById(R.id.webView);
        root.setTag(null);
    }

    public void setHost(EulaActivity.EulaFragment host) {
        this.host = host;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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

    /**
     * Nothing in the layout is bound to an expression, so a pass has nothing to set.
     */
    @Override
    public void executeBindings() {
    }
}
