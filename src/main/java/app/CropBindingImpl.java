/*
 * Binds a screenshot-cropping layout to a CropViewModel. The constructor finds the views through
 * VIEW_ID_MAP, gives the scroll view, container, web view, capture container and cropper to the
 * superclass, and keeps the text view and both buttons itself. Setting the view model sets a dirty
 * bit and asks for a rebind. executeBindings then reads and clears the flags under the lock and
 * pushes the model's url and click handlers onto the views.
 */
package app;

import jp.lorvavan.a2chMate.R;
import o.CropViewModel;
import o.AppContainer;
import o.ImageCropperView;

import android.app.Application;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class CropBindingImpl extends CropBinding {

    // Maps view ids to their index in the bindings array.
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    private final Button cancelButton;

    private DismissClickHandler delegateListener;
    private SaveClickHandler saveListener;

    /**
     * Bit value 1 marks a changed view model and bit value 2 forces the first bind; the
     * constructor replaces -1 with 2.
     */
    private long dirtyFlags = -1L;

    private final TextView rangeText;

    private final Button saveButton;

    static {
        VIEW_ID_MAP.put(R.id.screenshot_cropper, 4);
        VIEW_ID_MAP.put(R.id.screenshot_capture_container, 5);
        VIEW_ID_MAP.put(R.id.screenshot_web_view, 6);
        VIEW_ID_MAP.put(R.id.screenshot_scroll, 7);
    }

    public CropBindingImpl(DataBindingComponent view, View root) {
        // The 8-slot array covers the highest index used, 7.
        this(view, root, mapBindings(view, root, 8, null, VIEW_ID_MAP));
    }

    private CropBindingImpl(DataBindingComponent view, View root, Object[] bindings) {
        super(view, root, (ScrollView) bindings[7], (FrameLayout) bindings[0], (WebView) bindings[6], (FrameLayout) bindings[5], (ImageCropperView) bindings[4]);
        container.setTag(null);
        rangeText = (TextView) bindings[1];
        rangeText.setTag(null);
        saveButton = (Button) bindings[2];
        saveButton.setTag(null);
        cancelButton = (Button) bindings[3];
        cancelButton.setTag(null);
        // Storing the binding under R.id.dataBinding on the root lets code find it again from the
        // root view.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Flags of 2 pass the 3L mask in executeBindings even if no view model is set yet, so
            // the first pass sets null text and null listeners.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            boolean flag;
            if (dirtyFlags != 0L) {
                flag = true;
            } else {
                flag = false;
            }
            return flag;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean flag = false;
        // 51 is the view model's variable id; any other id returns false to report it was not
        // handled.
        if (51 == variableId) {
            setViewModel((CropViewModel) variable);
            flag = true;
        }
        return flag;
    }

    @Override
    public final void setViewModel(CropViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ing keeps any bits still pending from earlier changes.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l;
        String s;
        DismissClickHandler startActivityDelegate;
        SaveClickHandler saveClickHandler;
        synchronized (this) {
            l = dirtyFlags;
            // The flags are copied and cleared under the lock, so a setViewModel that runs during
            // the bind sets fresh bits for the next pass.
            dirtyFlags = 0L;
        }
        CropViewModel viewModel = this.viewModel;
        s = null;
        startActivityDelegate = null;
        // l1 is nonzero when either bit is set. With flags 2 and a null model, no handlers are
        // built, and the views still get null text and listeners.
        long l1 = l & 3L;
        saveClickHandler = null;
        if (l1 != 0L && viewModel != null) {
            // Handlers are cached in fields and reused across rebinds, and each one is pointed at
            // the current model.
            saveClickHandler = saveListener;
            if (saveClickHandler == null) {
                saveClickHandler = new SaveClickHandler();
                saveListener = saveClickHandler;
            }
            saveClickHandler.viewModel = viewModel;
            if (viewModel == null) {
                saveClickHandler = null;
            }
            s = viewModel.url;
            startActivityDelegate = delegateListener;
            if (delegateListener == null) {
                startActivityDelegate  = new DismissClickHandler();
                delegateListener = startActivityDelegate;
            }
            startActivityDelegate.viewModel = viewModel;
            if (viewModel == null) {
                startActivityDelegate = null;
            }
        }
        if (l1 != 0L) {
            TextViewBindingAdapter.setText(rangeText, s);
            saveButton.setOnClickListener(startActivityDelegate);
            cancelButton.setOnClickListener(saveClickHandler);
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int j) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    public static final class SaveClickHandler implements View.OnClickListener {
        CropViewModel viewModel;

        @Override
        public final void onClick(View view) {
            // Saves the crop rect's top and bottom as "cropTop" and "cropBottom" with apply, then
            // forwards the click to the model's screenshotEvent.
            CropViewModel model = viewModel;
            Application application = model.getApplication();
            o.PrefsStore cropPreferences = AppContainer.from(application).prefs;
            Rect rect = model.getCropRect();
            cropPreferences.prefs.edit().putInt("cropTop", rect.top).putInt("cropBottom", rect.bottom).apply();
            model.screenshotEvent.onClick(view);
        }
    }

    public static final class DismissClickHandler implements View.OnClickListener {
        CropViewModel viewModel;

        @Override
        public final void onClick(View view) {
            // Forwards the click to the model's dismissEvent.
            viewModel.dismissEvent.onClick(view);
        }
    }
}
