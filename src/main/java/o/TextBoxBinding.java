/*
 * Abstract binding for a text box layout with an action button, title and body text and a WebView,
 * plus a static inflate that builds it from one fixed layout.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class TextBoxBinding extends ViewDataBinding {
    public final Button actionButton;
    public final TextView titleText;
    public final TextView bodyText;
    public final WebView webView;

    protected TextBoxBinding(Object _bindingComponent, View _root, Button actionButton,
            TextView titleText, TextView bodyText, WebView webView) {
        super(_bindingComponent, _root, 0);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.webView = webView;
    }

    public static TextBoxBinding inflate(
            LayoutInflater inflater,
            ViewGroup root
    ) {
        DataBindingUtil.getDefaultComponent();
        // Inflates without attaching to root and with no binding component; the result is cast, so
        // that layout must produce a TextBoxBinding.
        return (TextBoxBinding) ViewDataBinding.inflateInternal(inflater,
            2131558528, root, false, null);
    }

}
