/*
 * Binds a search toolbar to a SearchViewModel in both directions. Dirty bits record what changed:
 * 0x1 the search-edit visibility LiveData, 0x2 the search text, 0x4 the title, 0x8 the view model
 * and 0x10 the first bind. executeBindings reads and clears these bits, re-subscribes to the
 * LiveData fields and pushes their values into the toolbar. Two inverse listeners carry edits
 * back: one copies the mic bar's visibility into isVisibleSearchEdit, the other copies the edit
 * box text into searchText.
 */
package o;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

public final class SearchToolbarBinding extends BindingBase {

    /**
     * Maps layout view ids to slots in the array that mapBindings fills. Slots 0 and 1, the root
     * and the toolbar, are not listed here.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.ad_container, 2);
        viewIdMap.put(R.id.ptr_layout, 3);
        viewIdMap.put(android.R.id.list, 4);
        viewIdMap.put(R.id.list_header, 5);
        viewIdMap.put(R.id.button_bar, 6);
    }

    private InverseBindingListener visibilityListener;
    private InverseBindingListener titleListener;
    /**
     * Uses the bits listed above.
     */
    private long dirtyFlags;

    private final GestureOverlay bindingRoot;

    private SearchToolbarBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view,
                (ButtonBarView) objects[6],
                (SearchHeader) objects[5],
                (ListScroller) objects[4],
                (ToolbarHolder) objects[2],
                (PullRefreshLayout) objects[3],
                (SearchToolbar) objects[1]);

        visibilityListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean visible;
                View mic = toolbar.micBar;
                // The edit counts as visible only when the mic bar exists and is VISIBLE; a
                // missing bar reads as hidden.
                if (mic != null &&
                        mic.getVisibility() == View.VISIBLE) {
                    visible = true;
                } else {
                    visible = false;
                }

                SearchViewModel vm = viewModel;
                if (vm != null) {
                    MutableLiveData<Boolean> viewModelIsVisibleSearchEdit = vm.isVisibleSearchEdit;
                    if (viewModelIsVisibleSearchEdit != null) {
                        viewModelIsVisibleSearchEdit.setValue(visible ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };

        titleListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Editable.toString never gives null, so an empty edit box reaches searchText as
                // "".
                String title = toolbar.ensureMicBar().binding.editText.getText().toString();

                SearchViewModel vm = viewModel;
                if (vm != null) {
                    MutableLiveData<String> viewModelSearchText = vm.searchText;
                    if (viewModelSearchText != null) {
                        viewModelSearchText.setValue(title);
                    }
                }
            }
        };

        // Marks everything dirty while the constructor runs; it is narrowed to 0x10 further down.
        this.dirtyFlags = -1L;

        bindingRoot = (GestureOverlay) objects[0];
        this.bindingRoot.setTag(null);
        this.toolbar.setTag(null);
        // Stores this binding under the dataBinding tag of the root view, so the binding can be
        // found from the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings. The first pass therefore installs the
            // listeners and pushes all three values, which are false or null before a view model
            // is set.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public SearchToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the slot count, matching indexes 0 to 6 used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }

    @Override
    public boolean isDirty() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariableValue(int variableId, Object variable) {
        boolean variableSet = true;
        // Every id other than 50 returns false, telling the caller this binding does not own that
        // variable.
        switch (variableId) {
            // 50 is the id of the viewModel variable
            case 50: {
                setViewModel((SearchViewModel) variable);
                break;
            }
            default: {
                variableSet = false;
            }
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SearchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x8 is in the visibility, text and title masks, so a new view model re-reads all
            // three LiveData fields.
            dirtyFlags |= 0x8L;
        }
        notifyFieldChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the registration slots used in executeBindings: 0 visibility, 1
        // search text, 2 title. Only fieldId 0 sets a bit; any other id returns false and changes
        // nothing.
        switch (localFieldId) {
            case 0: {
                return onLiveFieldChanged(fieldId);
            }
            case 1: {
                return onVisibilityFieldChanged(fieldId);
            }
            case 2: {
                return onTextFieldChanged(fieldId);
            }
        }
        return false;
    }

    private boolean onLiveFieldChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onVisibilityFieldChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTextFieldChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock. A change that arrives during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelIsVisibleSearchValue = false;
        String viewModelSearchTextValue = null;
        String viewModelTitleValue = null;
        SearchViewModel viewModel = this.viewModel;
        MutableLiveData<String> viewModelTitle = null;
        MutableLiveData<String> viewModelSearchText = null;
        MutableLiveData<Boolean> viewModelIsVisibleSearchEdit = null;

        // 0x1f is the union of all five bits.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    viewModelIsVisibleSearchEdit = viewModel.isVisibleSearchEdit;
                }
                // Moves the subscription to the current MutableLiveData, or drops it when there is none.
                updateRegistration(0, viewModelIsVisibleSearchEdit);

                Boolean viewModelIsVisibleSearchBoxed = null;
                if (viewModelIsVisibleSearchEdit != null) {
                    viewModelIsVisibleSearchBoxed = viewModelIsVisibleSearchEdit.getValue();
                }
                // A missing LiveData or a null value leaves visibility at false.
                if (viewModelIsVisibleSearchBoxed != null) {
                    viewModelIsVisibleSearchValue = viewModelIsVisibleSearchBoxed;
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    viewModelSearchText = viewModel.searchText;
                }
                updateRegistration(1, viewModelSearchText);

                if (viewModelSearchText != null) {
                    viewModelSearchTextValue = viewModelSearchText.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                }
                updateRegistration(2, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelTitleValue = viewModelTitle.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.toolbar.setSearchMode(viewModelIsVisibleSearchValue, false);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Listeners are attached only on a pass carrying 0x10, which only the constructor
            // sets.
            this.toolbar.setOnEditBoxVisibilityChangedListener(new CallbackAdapter(this.visibilityListener));
            LinkTextHelper.bindTextChangeListener(this.toolbar, this.titleListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            SearchToolbar searchToolbar = this.toolbar;
            // Text is set only when it differs, so the same value is not written again and echoed
            // back through the text listener.
            if (!TextUtils.equals(searchToolbar.ensureMicBar().binding.editText.getText(), viewModelSearchTextValue)) {
                searchToolbar.ensureMicBar().binding.editText.setText(viewModelSearchTextValue);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            SearchToolbar searchToolbar = this.toolbar;
            TitleView titleView = searchToolbar.titleView;
            // A missing title view compares as "". A title of "abc" then differs and setTitle
            // runs, while a title equal to the shown one skips the call.
            if (!TextUtils.equals(titleView != null ? titleView.info.title : "", viewModelTitleValue)) {
                searchToolbar.setTitle(viewModelTitleValue);
            }
        }
    }
}
