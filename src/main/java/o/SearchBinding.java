/*
 * Two-way data binding between a SearchViewModel and a search toolbar. Three LiveData fields are
 * observed as registrations 0 to 2, and the view model itself is variable 50. Each change sets a
 * bit in dirtyFlags and requests a rebind. executeBindings takes and clears those bits, rereads
 * only the affected LiveData values and pushes them to the toolbar. Two inverse listeners carry
 * the edit box text and its visibility back into the LiveData.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import jp.lorvavan.a2chMate.R;
import app.SearchBindingBase;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

public final class SearchBinding extends SearchBindingBase {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    private InverseBindingListener onTextListener;
    private InverseBindingListener onVisibilityListener;
    /**
     * Bit meanings: 0x1 visibility LiveData, 0x2 text LiveData, 0x4 title LiveData, 0x8 view model
     * replaced, 0x10 first bind. It is read and written only under synchronized(this).
     */
    private long dirtyFlags;
    private final BoundView ownerView;
    public SearchBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count of 7 covers the root (0), the toolbar (1) and the five ids in VIEW_IDS (2
        // to 6).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    static {
        VIEW_IDS.put(R.id.headerbar1, 2);
        VIEW_IDS.put(R.id.headerbar2, 3);
        VIEW_IDS.put(android.R.id.list, 4);
        VIEW_IDS.put(R.id.keyFilterEdit, 5);
        VIEW_IDS.put(R.id.keyHelpButtons, 6);
    }


    private SearchBinding(DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, ((ButtonBarView) bindings[6]), ((TextFieldView) bindings[5]), ((SelectableListView) bindings[4]), ((ToolbarLayout) bindings[2]), ((PullRefreshLayout) bindings[3]), ((SearchToolbar) bindings[1]));
        onVisibilityListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean visible = false;
                // Counts as visible only when the mic bar exists and is VISIBLE; a bar not yet
                // created counts as hidden.
                View micBar = searchToolbar.micBar;
                if (micBar != null && micBar.getVisibility() == View.VISIBLE) {
                    visible = true;
                }
                SearchViewModel pViewModel = viewModel;
                if (pViewModel != null) {
                    MutableLiveData isVisibleSearch = pViewModel.isVisibleSearchEdit;
                    if (isVisibleSearch != null) {
                        isVisibleSearch.setValue(visible ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        onTextListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String searchText = searchToolbar.ensureMicBar().content.editText.getText().toString();
                SearchViewModel pViewModel = viewModel;
                if (pViewModel != null) {
                    MutableLiveData keyword = pViewModel.searchText;
                    if (keyword != null) {
                        keyword.setValue(searchText);
                    }
                }
            }
        };
        // The -1 is replaced by 0x10 below, so the first executeBindings reads every field and
        // also installs the two inverse listeners.
        dirtyFlags = -1;
        ownerView = (BoundView) bindings[0];
        ownerView.setTag(null);
        searchToolbar.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            dirtyFlags = 0x10;
        }
        requestRebind();
    }


    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (50 == variableId) {
            setViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(SearchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 is part of every mask in executeBindings, so a new view model refreshes all
            // three values.
            dirtyFlags |= 0x8;
        }
        super.markDirty(50);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object field, int fieldValue) {
        // fieldId is the registration index passed to updateRegistration in executeBindings. Only
        // a fieldValue of 0 marks the binding dirty; other values return false and cause no
        // rebind.
        switch (fieldId) {
            case 0: {
                ValueField<Boolean> value = ((ValueField<Boolean>) field);
                return updateVisibilityFlag(fieldValue);
            }
            case 1: {
                ValueField<String> value = ((ValueField<String>) field);
                return updateTextFlag(fieldValue);
            }
            case 2: {
                ValueField<String> value = ((ValueField<String>) field);
                return updateTitleFlag(fieldValue);
            }
        }
        return false;
    }

    private boolean updateVisibilityFlag(int fieldValue) {
        if (fieldValue == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean updateTextFlag(int fieldValue) {
        if (fieldValue == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean updateTitleFlag(int fieldValue) {
        if (fieldValue == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that lands during this pass
        // sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchViewModel viewModel = this.viewModel;
        String keyword = null;
        boolean visible = false;
        String title = null;
        if ((0x1fL & dirtyFlags) != 0) {

            // Each mask combines one field bit with 0x8 and 0x10. For example, 0x19 =
            // 0x10|0x8|0x1, so visibility is reread on its own change, on a new view model, or on
            // the first bind. updateRegistration points registration 0 at the current LiveData.
            if ((dirtyFlags & 0x19L) != 0) {
                MutableLiveData isVisibleSearch = viewModel != null ? viewModel.isVisibleSearchEdit : null;
                updateRegistration(0, isVisibleSearch);
                Boolean useIt = isVisibleSearch != null ? (Boolean) isVisibleSearch.getValue() : null;

                // A null LiveData or a null value leaves visible false.
                if (useIt != null) {
                    visible = useIt;
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                MutableLiveData searchText = viewModel != null ? viewModel.searchText : null;
                updateRegistration(1, searchText);
                keyword = searchText != null ? (String) searchText.getValue() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                MutableLiveData searchTitle = viewModel != null ? viewModel.title : null;
                updateRegistration(2, searchTitle);
                title = searchTitle != null ? (String) searchTitle.getValue() : null;
            }
        }

        if ((0x19L & dirtyFlags) != 0) {
            searchToolbar.setSearchMode(visible, false);
        }
        // The listeners are installed only on the first bind.
        if ((0x10L & dirtyFlags) != 0) {
            InverseBindingListener value = onVisibilityListener;
            searchToolbar.setOnEditBoxVisibilityChangedListener(new CallbackAdapter(value));
            LinkTextHelper.bindTextChangeListener(searchToolbar, onTextListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            SearchToolbar searchToolbar = this.searchToolbar;
            CharSequence text = searchToolbar.ensureMicBar().content.editText.getText();
            // setText is skipped when the text already matches, so text that came from the edit
            // box itself is not written back into it.
            if (!TextUtils.equals(text, keyword)) {
                searchToolbar.ensureMicBar().content.editText.setText(keyword);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            SearchToolbar searchToolbar = this.searchToolbar;
            TitleView titleView = searchToolbar.titleView;
            // With no title view the current title counts as empty, so any title other than the
            // empty string is passed to setTitle, null included.
            String titleText = "";
            if (titleView != null) {
                titleText = titleView.textFitter.minHeight;
            }
            if (!TextUtils.equals(titleText, title)) {
                searchToolbar.setTitle(title);
            }
        }
    }
}
