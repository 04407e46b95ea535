/*
 * Ties a title bar's search toolbar to a SearchViewModel through a dirty-flag bitmask.
 * setViewModel and the LiveData callbacks set bits and ask for a rebind. executeBindings then
 * clears the mask and refreshes only the matching toolbar parts. Two Updater listeners, attached
 * on the first pass, send edit-box visibility and text back to the view model. Bits: 0x1
 * visibility, 0x2 search text, 0x4 title, 0x10 view model, 0x20 first pass.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingComponent;

public final class TitleBarBinding extends BindingBaseTitle {
    /**
     * Gives mapBindings the view id for each of slots 2 to 8 in the nine-slot array that the
     * private constructor casts.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    private Updater textListener;
    private Updater visibleListener;
    /**
     * Pending-update bits; after the constructor's first assignment, they are read and written
     * only under synchronized(this).
     */
    private long dirtyFlags;

    static {
        viewIdToIndex.put(android.R.id.list, 2);
        viewIdToIndex.put(2131362566, 3);
        viewIdToIndex.put(2131361986, 4);
        viewIdToIndex.put(2131361961, 5);
        viewIdToIndex.put(2131362125, 6);
        viewIdToIndex.put(2131362335, 7);
        viewIdToIndex.put(2131362548, 8);
    }

    public TitleBarBinding(final DataBindingComponent fragment, final View root) {
        this(fragment, root, mapBindings(
                fragment,
                root,
                9,
                null,
                TitleBarBinding.viewIdToIndex));
    }

    private TitleBarBinding(final DataBindingComponent fragment, View root, final Object[] array) {
        super(fragment, root, (IconButton) array[5], (LinkShortcutBar) array[4], (IconButton) array[6], (GestureLayout) array[0], (LinkListFooterView) array[2], (IconButton) array[7], (SearchToolbar) array[1], (ScrollableDomainListOfLabels) array[8], (ListingVariantView) array[3]);
        final TitleBarBinding me = this;
        // Sets isVisibleSearchEdit to true only when the edit box exists and is VISIBLE (0). It
        // does nothing while the view model or the LiveData is null.
        this.visibleListener = new Updater() {
            @Override
            public final void update() {
                boolean value = false;
                final View view = me.searchToolbar.editBox;
                if (view != null && view.getVisibility() == 0) {
                    value = true;
                }
                final SearchViewModel vm = me.viewModel;
                if (vm != null) {
                    final MutableLiveData isVisibleSearchEdit = vm.isVisibleSearchEdit;
                    if (isVisibleSearchEdit != null) {
                        isVisibleSearchEdit.setValue(value ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        // Sends the edit box text to searchText, and skips the write when the view model or
        // searchText is null.
        this.textListener = new Updater() {
            @Override
            public final void update() {
                final String value = me.searchToolbar.getBinding().searchEdit.editText.getText().toString();
                final SearchViewModel vm = me.viewModel;
                if (vm != null) {
                    final MutableLiveData searchText = vm.searchText;
                    if (searchText != null) {
                        searchText.setValue(value);
                    }
                }
            }
        };
        this.dirtyFlags = -1L;
        // Clears the tags of these two views and records this binding as the root's
        // R.id.dataBinding tag.
        this.leftButton.setTag((Object) null);
        this.searchToolbar.setTag((Object) null);
        root.setTag(R.id.dataBinding, (Object) this);
        // Only 0x20 stays set. It matches the 0x31, 0x32 and 0x34 masks too, so the first pass
        // refreshes the toolbar before any view model arrives.
        synchronized (this) {
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        if (10 == n) {
            final WebViewFragment webview = (WebViewFragment) o;
        } else {
            if (50 != n) {
                return false;
            }
            this.setViewModel((SearchViewModel) o);
        }
        return true;
    }

    @Override
    public final void setViewModel(final SearchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                final ListenerHolder holder = (ListenerHolder) o;
                return this.onChangeIsVisibleSearchEdit(n2);
            }
            case 1: {
                final ListenerHolder holder = (ListenerHolder) o;
                return this.onChangeSearchText(n2);
            }
            case 2: {
                final ListenerHolder holder = (ListenerHolder) o;
                return this.onChangeTitle(n2);
            }
        }
    }

    /**
     * Field id 0 sets bit 0x1 and returns true; other ids return false.
     */
    private boolean onChangeIsVisibleSearchEdit(final int value) {
        if (value == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSearchText(final int value) {
        if (value == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitle(final int value) {
        if (value == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final SearchViewModel viewModel = this.viewModel;
        boolean visible = false;
        String searchText = null;
        String title = null;
        // Example: after setViewModel the mask is 0x10, which matches 0x31, 0x32 and 0x34, so all
        // three values are re-registered and read. A searchText change alone is 0x2 and matches
        // only 0x32.
        if ((dirtyFlags & 0x37L) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                final MutableLiveData isVisibleSearchEdit = viewModel != null ? viewModel.isVisibleSearchEdit : null;
                this.updateRegistration(0, isVisibleSearchEdit);
                final Boolean value = isVisibleSearchEdit != null ? (Boolean) isVisibleSearchEdit.getValue() : null;
                // A null view model, LiveData or value leaves visible false.
                visible = value != null && value;
            }
            if ((dirtyFlags & 0x32L) != 0L) {
                final MutableLiveData searchTextValue = viewModel != null ? viewModel.searchText : null;
                this.updateRegistration(1, searchTextValue);
                if (searchTextValue != null) {
                    searchText = (String) searchTextValue.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0L) {
                final MutableLiveData titleValue = viewModel != null ? viewModel.title : null;
                this.updateRegistration(2, titleValue);
                if (titleValue != null) {
                    title = (String) titleValue.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            this.searchToolbar.setTopEdge(visible, false);
        }
        // 0x20 is set only for the first binding pass
        if ((dirtyFlags & 0x20L) != 0L) {
            this.searchToolbar.setOnEditBoxVisibilityChangedListener(new CallbackAdapter(this.visibleListener));
            LinkTextHelper.bindTextChangeListener(this.searchToolbar, this.textListener);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            final SearchToolbar searchToolbar = this.searchToolbar;
            // Writes only on a difference, so text that came from the edit box and returned
            // through searchText is not set again.
            if (!TextUtils.equals(searchToolbar.getBinding().searchEdit.editText.getText(), searchText)) {
                searchToolbar.getBinding().searchEdit.editText.setText(searchText);
            }
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            final SearchToolbar searchToolbar2 = this.searchToolbar;
            final TitleView titleView = searchToolbar2.titleView;
            // A missing titleView counts as "", so a null title is unequal and still goes to
            // setTitle.
            if (!TextUtils.equals(titleView != null ? titleView.state.title : "", title)) {
                searchToolbar2.setTitle(title);
            }
        }
    }
}
