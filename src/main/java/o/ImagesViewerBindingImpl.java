/*
 * Concrete binding for an image viewer layout. The constructor resolves eight view slots and hands
 * them to CardBinding, tags the root with itself and requests a first rebind. No data reaches the
 * views: setVariable reports success only for ID 2, executeBindings just clears the dirty flags,
 * and field changes are never reported.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import androidx.databinding.DataBindingComponent;

public final class ImagesViewerBindingImpl extends CardBinding {
    private long dirtyFlags;
    /**
     * Maps each layout view ID to its slot in the bindings array that mapBindings fills.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.id_7f0a0306, 1);
        VIEW_IDS.put(R.id.image_viewer_content, 2);
        VIEW_IDS.put(R.id.id_7f0a01ef, 3);
        VIEW_IDS.put(R.id.id_7f0a0189, 4);
        VIEW_IDS.put(R.id.image_viewer_button_bar, 5);
        VIEW_IDS.put(R.id.id_7f0a0147, 6);
        VIEW_IDS.put(R.id.image_viewer_progress, 7);
    }

    public ImagesViewerBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        // 8 slots: slot 0 is the root GestureLayout, and slots 1 to 7 come from VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
        null, VIEW_IDS));
    }

    private ImagesViewerBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slots go to CardBinding in its parameter order, not by index; a slot holding a view of
        // another type fails its cast here.
        super(bindingComponent, root, (android.widget.TextView) bindings[6], (GestureLayout) bindings[0],
            (android.widget.TextView) bindings[4], (RelativeLayout) bindings[2], (android.widget.TextView) bindings[3],
            (ProgressBar) bindings[7], (ButtonBarView) bindings[5], (ZoomImageView) bindings[1]);
        // Starts with all bits set; the block below narrows it to 0x2, so hasPendingBindings is
        // true until the first executeBindings.
        this.dirtyFlags = -1;
        this.cardView.setTag(null);
        // Storing the binding under the dataBinding tag lets code holding only the root view find
        // this binding again.
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later instead of binding at once.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads dirtyFlags under the same lock its writers use, so a flag set on another thread is
        // seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The cast throws if an object that is not an ImagesViewer2Activity is passed under ID 2;
        // any other ID returns false.
        if (2 == variableId) {
            ImagesViewer2Activity activity = (ImagesViewer2Activity) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // There is nothing to write to views, so a pass only marks the binding clean.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
