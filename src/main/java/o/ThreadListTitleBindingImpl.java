/*
 * Binds a ListTitleState to the thread-list title bar: LiveData for search-edit visibility, search
 * text and title flow into the search toolbar, and two inverse listeners write user changes back.
 * Bits of dirtyFlags record what changed: 1, 2 and 4 for the three LiveData, 8 for a new state and
 * 16 for the first bind. executeBindings takes and clears the bits, refreshes each value whose
 * mask 25, 26 or 28 overlaps them, and installs listeners and shortcut keys only on the first
 * pass.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

public final class ThreadListTitleBindingImpl extends ThreadListTitleBinding {

    private static final SparseIntArray sViewIdsWithKeys;

    static {
        sViewIdsWithKeys = new SparseIntArray();
        sViewIdsWithKeys.put(R.id.appBar, 3);
        sViewIdsWithKeys.put(R.id.bookmarkList, 4);
        sViewIdsWithKeys.put(R.id.bbsMenuHeaderContainer, 5);
        sViewIdsWithKeys.put(R.id.bbsMenuText, 6);
        sViewIdsWithKeys.put(R.id.bbsMenuTitle, 7);
        sViewIdsWithKeys.put(R.id.rateMenuTitle, 8);
        sViewIdsWithKeys.put(R.id.buttonBar, 9);
    }

    private long dirtyFlags;
    private final TitleRootLayout rootLayout;
    private InverseBindingListener visibilityListener;
    private InverseBindingListener searchTextListener;

    public ThreadListTitleBindingImpl(DataBindingComponent fragmentState, View root) {
        this(fragmentState, root, mapBindings(fragmentState, root, 10, null, sViewIdsWithKeys));
    }

    private ThreadListTitleBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, (AppBarView) objArr[3], (ButtonBarView) objArr[9], (TextView) objArr[7], (MenuTextView) objArr[6],
                (TitleBarView) objArr[2], (BookmarkListView) objArr[4], (MenuHeaderContainer) objArr[5], (SearchToolbar) objArr[1], (TextView) objArr[8]);
        final ThreadListTitleBindingImpl binding = this;
        this.visibilityListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean visible;
                // A missing micBar counts as hidden; the result reaches isVisibleSearchEdit only
                // when both state and that LiveData exist.
                View micBar = binding.searchToolbar.micBar;
                visible = micBar != null && micBar.getVisibility() == View.VISIBLE;
                ListTitleState state = binding.state;
                if (state != null) {
                    MutableLiveData isVisibleSearchEdit = state.isVisibleSearchEdit;
                    if (isVisibleSearchEdit != null) {
                        isVisibleSearchEdit.setValue(visible ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        this.searchTextListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String textString;
                // Copies the edit box's current text into state.searchText, skipped when either is
                // null.
                textString = binding.searchToolbar.ensureMicBar().searchBox.editText.getText().toString();
                ListTitleState state = binding.state;
                if (state != null) {
                    MutableLiveData searchText = state.searchText;
                    if (searchText != null) {
                        searchText.setValue(textString);
                    }
                }
            }
        };
        // -1 marks every bit pending during construction; it is then narrowed to 16, so the first
        // executeBindings does the one-time setup and, since 16 is in all three masks, reads every
        // field.
        this.dirtyFlags = -1;
        this.shortcutBar.setTag(null);
        this.rootLayout = (TitleRootLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.searchToolbar.setTag(null);
        view.setTag(2131362051, this);
        synchronized (this) {
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Only variable id 50, the state, is accepted; any other id returns false and changes
        // nothing.
        if (50 != i) {
            return false;
        }
        setState((ListTitleState) obj);
        return true;
    }

    @Override
    public final void setState(ListTitleState stateViewModel) {
        this.state = stateViewModel;
        synchronized (this) {
            // Bit 8 lies in masks 25, 26 and 28, so a new state makes the next pass re-register
            // and reread all three of its LiveData.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        // Field ids 0, 1 and 2 match the updateRegistration ids used in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeIsVisibleSearchEdit((BindingObservable) obj, i);
            case 1:
                return onChangeSearchText((BindingObservable) obj, i);
            case 2:
                return onChangeTitle((BindingObservable) obj, i);
            default:
                return false;
        }
    }

    private boolean onChangeIsVisibleSearchEdit(BindingObservable observable, int i) {
        // Only a change code of 0 marks the field dirty; any other code returns false, and the two
        // handlers below follow the same rule.
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchText(BindingObservable observable, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeTitle(BindingObservable observable, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long j;
        String title;
        boolean isVisibleSearchEdit;
        String searchText;
        synchronized (this) {
            // Flags are taken and cleared together under the lock, so a change arriving during
            // this pass sets new bits for the next pass instead of being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ListTitleState state2 = this.state;
        ShortcutKeyMap shortcut = null;
        if ((16 & j) != 0) {
            ShortcutLocation location = ShortcutLocation.LIST_THREAD;
            // The LIST_THREAD keys are loaded from preferences only when they are not yet loaded.
            if (location.mKeys == null) {
                ShortcutLocation.loadAll(Prefs.get(Prefs.shortcutKeys), true);
            }
            shortcut = location.mKeys;
        }
        if ((j & 31) != 0) {
            if ((j & 25) != 0) {
                MutableLiveData isVisibleSearchEdit2 = state2 != null ? state2.isVisibleSearchEdit : null;
                updateRegistration(0, isVisibleSearchEdit2);
                Boolean bool = null;
                if (isVisibleSearchEdit2 != null) {
                    bool = (Boolean) isVisibleSearchEdit2.getValue();
                }
                // A null Boolean, from a missing state, LiveData or value, becomes false.
                isVisibleSearchEdit = bool != null ? bool : false;
            } else {
                isVisibleSearchEdit = false;
            }
            if ((j & 26) != 0) {
                MutableLiveData searchText2 = state2 != null ? state2.searchText : null;
                updateRegistration(1, searchText2);
                if (searchText2 != null) {
                    searchText = (String) searchText2.getValue();
                } else {
                    searchText = null;
                }
            } else {
                searchText = null;
            }
            if ((j & 28) != 0) {
                MutableLiveData title2 = state2 != null ? state2.title : null;
                updateRegistration(2, title2);
                if (title2 != null) {
                    title = (String) title2.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
        } else {
            title = null;
            isVisibleSearchEdit = false;
            searchText = null;
        }
        if ((16 & j) != 0) {
            shortcutBar.setShortcutKeys(shortcut);
            // Bit 16 comes only from the constructor, so these listeners are installed once per
            // binding.
            searchToolbar.setOnEditBoxVisibilityChangedListener(new EditBoxVisibilityAdapter(this.visibilityListener));
            LinkTextHelper.bindTextChangeListener(this.searchToolbar, this.searchTextListener);
        }
        if ((j & 25) != 0) {
            this.searchToolbar.setSearchMode(isVisibleSearchEdit, false);
        }
        // Example: a searchText change alone sets bit 2, which overlaps 26 but not 25 or 28, so
        // only the edit text is touched.
        if ((j & 26) != 0) {
            // Writing only a differing text avoids needless setText calls, which would move the
            // cursor and notify the text listener again.
            if (!TextUtils.equals(searchToolbar.ensureMicBar().searchBox.editText.getText(), searchText)) {
                searchToolbar.ensureMicBar().searchBox.editText.setText(searchText);
            }
        }
        if ((j & 28) != 0) {
            ToolbarTitle titleView = searchToolbar.titleView;
            // With no titleView the current text counts as empty; setTitle runs only when the new
            // title differs from it.
            if (!TextUtils.equals(titleView != null ? titleView.label.text : "", title)) {
                searchToolbar.setTitle(title);
            }
        }
    }
}
