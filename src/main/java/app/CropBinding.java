/*
 * Declares the screenshot dialog's binding as an abstract data binding that holds the layout's
 * five views and a CropViewModel variable. inflate builds the concrete CropBindingImpl from the
 * inflated layout, and the dialog then passes its model through setViewModel.
 */
package app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;
import o.CropViewModel;
import o.ImageCropperView;

/**
 * The screenshot dialog's binding (layout/screenshot_dialog) as o.ScreenshotDialogFragment sees it:
 * the page in a scroll view under the crop frame. CropBindingImpl is the one implementation.
 */
public abstract class CropBinding extends ViewDataBinding {
    public final ScrollView scrollContainer;
    public final FrameLayout container;
    public final WebView webView;
    public final FrameLayout captureContainer;
    public final ImageCropperView cropper;

    /**
     * Set only through setViewModel, which the concrete binding implements.
     */
    protected CropViewModel viewModel;

    protected CropBinding(DataBindingComponent bindingComponent, View root, ScrollView scrollContainer,
            FrameLayout container, WebView webView, FrameLayout captureContainer, ImageCropperView cropper) {
        // The 0 is the binding's count of observed local fields, so this binding tracks no
        // observable itself.
        super(bindingComponent, root, 0);
        this.scrollContainer = scrollContainer;
        this.container = container;
        this.webView = webView;
        this.captureContainer = captureContainer;
        this.cropper = cropper;
    }

    public abstract void setViewModel(CropViewModel viewModel);

    public static CropBinding inflate(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves the root unattached, so the caller adds it; container only supplies
        // layout params.
        return new CropBindingImpl(DataBindingUtil.getDefaultComponent(),
                inflater.inflate(R.layout.screenshot_dialog, container, false));
    }
}
