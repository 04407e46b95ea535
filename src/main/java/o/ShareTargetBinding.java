/*
 * Data binding for a layout that shows a title and toggles a view's visibility from a view model's
 * loading state. Changes are recorded as bits in dirtyFlags under a lock and applied together in
 * executeBindings: 0x1 when the observed loading value changes, 0x2 when a new view model is set,
 * and 0x4 for the first bind requested by the constructor. executeBindings reads the view model,
 * registers to observe its loading state, and then updates only the views whose bits are set.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

public final class ShareTargetBinding extends BindingBase  {

    private static final SparseIntArray sIdMap;
    static {
        sIdMap = new SparseIntArray();
        // Maps the share_targets view to slot 3 of the bindings array, which the constructor
        // passes to the base class as the RecyclerView.
        sIdMap.put(R.id.share_targets, 3);
    }
    // views
    private final LinearLayout rootLayout;
    private final VisibilityView visibilityView;

    // StateFields
    private long dirtyFlags = -1L;

    public ShareTargetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sIdMap));
    }
    /**
     * Slot 0 is the root layout, 1 the TextView, 2 the VisibilityView and 3 the RecyclerView,
     * matching the four slots passed to mapBindings.
     */
    private ShareTargetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (androidx.recyclerview.widget.RecyclerView) bindings[3], (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.visibilityView = (VisibilityView) bindings[2];
        this.visibilityView.setTag(null);
        this.textView.setTag(null);
        root.setTag(2131362051, this);
        synchronized(this) {
            // Marks the first bind so that executeBindings fills every view once.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 50, which goes to setViewModel, is accepted; any other id returns false
        // and changes nothing.
        if (50 == variableId) {
            setViewModel((ShareTargetViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(ShareTargetViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                LoadingState loadingFlag = (LoadingState) object;
                return onChangeLoadingFlag(fieldId);
            }
        }
        return false;
    }
    /**
     * Only property id 0 sets bit 0x1; any other id returns false and causes no rebind.
     */
    private boolean onChangeLoadingFlag(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change made while the views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean loadingFlagOne = null;
        ShareTargetViewModel viewModel = this.viewModel;
        java.lang.String viewModelTitle = null;
        LoadingState loadingFlag = null;
        boolean loading = false;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    loadingFlag = viewModel.loading;
                }
                // Registers local field 0 for the current loading state, so later changes to it
                // arrive through onFieldChange with id 0.
                updateRegistration(0, loadingFlag);


                if (loadingFlag != null) {
                    // read loading.value
                    loadingFlagOne = (Boolean) loadingFlag.getValue();
                }

                // a missing value counts as false
                loading = loadingFlagOne != null && loadingFlagOne;
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
            }
        }
        // Visibility follows bits 0x1, 0x2 and 0x4: 0 shows the view and 8 hides it without
        // reserving space. For example, a change to the loading value alone sets 0x1, so this
        // branch runs but the title is left as it is.
        if ((dirtyFlags & 0x7L) != 0) {
            this.visibilityView.setVisibility(loading ? 0 : 8);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.textView, viewModelTitle);
        }
    }
}
