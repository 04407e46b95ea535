/*
 * Binds a search bar layout to a SearchViewModel and a shortcut-key listener through a bitmask of
 * dirty flags. setVariable and the LiveData change callbacks only set bits and request a rebind.
 * executeBindings later takes and clears the mask and updates only the views whose bits are set.
 * Two Updater listeners, attached on the first pass, push the edit box's visibility and text back
 * into the view model. Bits: 0x1 visibility, 0x2 search text, 0x4 title, 0x8 listener, 0x10 view
 * model, 0x20 first pass.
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

public final class SearchBarAltBinding extends BindingBaseAlt {
    /**
     * Maps layout view ids to slots 4 to 9 of the ten-slot array that mapBindings fills and the
     * private constructor casts.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    private Updater textListener;
    private Updater visibleListener;
    /**
     * Pending-change bitmask; after the constructor's first assignment, every read and write is
     * done inside synchronized(this).
     */
    private long dirtyFlags;
    private final GestureLayout ownerView;

    static {
        viewIdToIndex.put(2131362229, 4);
        viewIdToIndex.put(2131362317, 5);
        viewIdToIndex.put(2131362184, 6);
        viewIdToIndex.put(2131361854, 7);
        viewIdToIndex.put(2131362509, 8);
        viewIdToIndex.put(2131361986, 9);
    }

    public SearchBarAltBinding(final DataBindingComponent fragment, final View root) {
        this(fragment, root, mapBindings(
                fragment, root, 10,
                null,
                SearchBarAltBinding.viewIdToIndex));
    }

    private SearchBarAltBinding(final DataBindingComponent fragment, View root, final Object[] array) {
        super(fragment, root, (ListShortcutEdit)array[7], (LinkShortcutBar)array[9], (LinkListEmptyView)array[6], (LinkListFooterView)array[3], (LinkShortcutEdit)array[4], (ListShortcutView)array[5], (LinkListView)array[1], (SearchToolbar)array[2], (TextView)array[8]);
        final SearchBarAltBinding me = this;
        // Inverse binding for visibility: it reports true only when the edit box exists and is
        // VISIBLE (0), and it writes nothing while the view model or its LiveData is null.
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
        // Inverse binding for text: it copies the edit box text into searchText on each call, and
        // the value is dropped when the view model or searchText is null.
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
        // Clears the tags on these views and stores this binding as the root's R.id.dataBinding
        // tag.
        this.shortcutEdit.setTag((Object) null);
        this.ownerView = (GestureLayout)array[0];
        this.ownerView.setTag((Object)null);
        this.shortcutView.setTag((Object)null);
        this.searchToolbar.setTag((Object)null);
        root.setTag(R.id.dataBinding, (Object)this);
        // Leaves only 0x20. That bit also falls inside the 0x31, 0x32, 0x34 and 0x28 masks, so the
        // first pass touches every view even before a view model is set.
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
        if (36 == n) {
            this.shortcutKeyListener = (ShortcutKeySet.ShortcutKeyListener) o;
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            this.notifyPropertyChanged(36);
            super.requestRebind();
        }
        else {
            if (50 != n) {
                return false;
            }
            this.viewModel = (SearchViewModel) o;
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            this.notifyPropertyChanged(50);
            super.requestRebind();
        }
        return true;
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
     * Marks bit 0x1 and returns true only for field id 0; other ids leave the flags alone.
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
        final ShortcutKeySet.ShortcutKeyListener shortcutKeyListener = this.shortcutKeyListener;
        final SearchViewModel viewModel = this.viewModel;
        // 0x20 is set only for the first binding pass
        final long initFlag = dirtyFlags & 0x20L;
        ShortcutKeySet mKeys;
        // On the first pass, if LIST_RES has no keys yet, load is called with the saved
        // SHORTCUT_KEYS pref before mKeys is read. Later passes leave mKeys null, but they also
        // skip setShortcutKeys.
        if (initFlag != 0L) {
            final ShortcutLocation location = ShortcutLocation.LIST_RES;
            if (location.mKeys == null) {
                ShortcutLocation.load(Prefs.get(Prefs.SHORTCUT_KEYS), true);
            }
            mKeys = location.mKeys;
        }
        else {
            mKeys = null;
        }
        boolean visible = false;
        String searchText = null;
        String title = null;
        // Example: setting the view model gives 0x10, which hits 0x31, 0x32 and 0x34, so all three
        // LiveData are re-registered and read. A lone searchText change gives 0x2, which hits only
        // 0x32.
        if ((dirtyFlags & 0x37L) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                final MutableLiveData isVisibleSearchEdit = viewModel != null ? viewModel.isVisibleSearchEdit : null;
                this.updateRegistration(0, isVisibleSearchEdit);
                final Boolean value = isVisibleSearchEdit != null ? (Boolean) isVisibleSearchEdit.getValue() : null;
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
        // Reapplies the listener to both shortcut views when it changes or on the first pass; a
        // null listener is passed through unchanged.
        if ((dirtyFlags & 0x28L) != 0L) {
            this.shortcutEdit.setOnShortcutKeyListener(shortcutKeyListener);
            this.shortcutView.setOnShortcutKeyListener(shortcutKeyListener);
        }
        if (initFlag != 0L) {
            this.shortcutEdit.setShortcutKeys(mKeys);
            this.searchToolbar.setOnEditBoxVisibilityChangedListener(new CallbackAdapter(this.visibleListener));
            LinkTextHelper.bindTextChangeListener(this.searchToolbar, this.textListener);
        }
        if ((dirtyFlags & 0x31L) != 0x0L) {
            this.searchToolbar.setTopEdge(visible, false);
        }
        // Text is written only when it differs, so text that came from the edit box through
        // textListener and back through searchText does not reset the field.
        if ((dirtyFlags & 0x32L) != 0x0L) {
            final SearchToolbar searchToolbar = this.searchToolbar;
            if (!TextUtils.equals(searchToolbar.getBinding().searchEdit.editText.getText(), searchText)) {
                searchToolbar.getBinding().searchEdit.editText.setText(searchText);
            }
        }
        if ((dirtyFlags & 0x34L) != 0x0L) {
            final SearchToolbar searchToolbar2 = this.searchToolbar;
            final TitleView titleView = searchToolbar2.titleView;
            // A missing titleView compares as an empty string, so a null title still differs from
            // it and reaches setTitle.
            if (!TextUtils.equals(titleView != null ? titleView.state.title : "", title)) {
                searchToolbar2.setTitle(title);
            }
        }
    }
}
