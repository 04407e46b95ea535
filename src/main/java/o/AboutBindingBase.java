package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * The about page's binding (layout/about) as AboutFragment sees it: the views it reaches and the
 * fragment variable. AboutBinding is the one implementation.
 */
public abstract class AboutBindingBase extends ViewDataBinding {
    public final TextView textView;
    public final ImageView iconView;
    public final LinearLayout contentLayout;
    public final ScrollView scrollView;
    public final WebView webView;

    protected AboutFragment fragment;

    protected AboutBindingBase(DataBindingComponent bindingComponent, View root, TextView textView,
            ImageView iconView, LinearLayout contentLayout, ScrollView scrollView, WebView webView) {
        super(bindingComponent, root, 0);
        this.textView = textView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.webView = webView;
    }

    public abstract void setFragment(AboutFragment fragment);

    /**
     * Inflates layout/about without attaching it; the caller adds the root itself.
     */
    public static AboutBindingBase inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.about, container, false);
        return new AboutBinding(DataBindingUtil.getDefaultComponent(), root);
    }
}
