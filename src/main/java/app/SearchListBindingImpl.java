/*
 * Binds a search toolbar and an item list to two view models, pushing LiveData values into the
 * views and writing edit-text changes and edit-box visibility back into the search model. Setters
 * and LiveData change callbacks only set bits in dirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits in one step and updates only the views whose bits are set. The
 * two inverse listeners are attached on the first pass after construction and write view state
 * into the LiveData, which marks the matching bits again. Each LiveData read is paired with
 * updateRegistration, so replacing or nulling a model drops the old observation.
 */
package app;

import androidx.lifecycle.MutableLiveData;
import o.LinkTextHelper;
import o.ButtonBarView;
import o.ProgressView;
import o.SearchToolbar;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

public final class SearchListBindingImpl extends SearchListBinding {
    /**
     * Maps view ids to slots 3 to 7 of the array that mapBindings fills; the constructor casts
     * each slot to a view type, so a slot number here must match the cast index.
     */
    private static final SparseIntArray idIndexes = new SparseIntArray();

    static {
        SearchListBindingImpl.idIndexes.put(2131361854, 3);
        SearchListBindingImpl.idIndexes.put(2131362229, 4);
        SearchListBindingImpl.idIndexes.put(2131362317, 5);
        SearchListBindingImpl.idIndexes.put(2131362184, 6);
        SearchListBindingImpl.idIndexes.put(2131361986, 7);
    }

    private final RootLayout container;
    // 0x1-0x8: observed values, 0x10: search model, 0x20: list model, 0x40: listeners not yet bound
    private long dirtyFlags;
    /**
     * Copies the edit text into the search model's searchText; it is attached only on a pass where
     * the 0x40 bit is set.
     */
    private InverseBindingListener textListener;
    /**
     * Writes the mic bar's visibility into isVisibleSearchEdit, giving true only for a visibility
     * of 0 (VISIBLE); a missing mic bar counts as hidden.
     */
    private InverseBindingListener visibilityListener;

    public SearchListBindingImpl(final DataBindingComponent resource, final View view) {
        // mapBindings fills an eight-slot array with the layout's views before the private
        // constructor casts them.
        this(resource, view, mapBindings(resource, view, 8, null, SearchListBindingImpl.idIndexes));
    }

    private SearchListBindingImpl(final DataBindingComponent resource, final View view, final Object[] array) {
        super(resource, view, (HeaderView) array[3], (ButtonBarView) array[7], (FooterView) array[6], (ItemListView) array[2], (MessageView) array[4], (ProgressView) array[5], (SearchToolbar) array[1]);
        visibilityListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                final View micBar = dispatcher.micBar;
                final boolean b = micBar != null && micBar.getVisibility() == 0;
                final SearchBarModel model = touchListener;
                if (model != null) {
                    final MutableLiveData b5 = model.isVisibleSearchEdit;
                    if (b5 != null) {
                        b5.setValue(b ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            }
        };
        textListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                final String string = dispatcher.ensureMicBar().inputRow.editText.getText().toString();
                final SearchBarModel model = touchListener;
                // A null model or null LiveData drops the change without error.
                if (model != null) {
                    final MutableLiveData b4 = model.searchText;
                    if (b4 != null) {
                        b4.setValue(string);
                    }
                }
            }
        };
        dirtyFlags = -1L;
        this.binding.setTag(null);
        this.container = (RootLayout) array[0];
        this.container.setTag(null);
        this.dispatcher.setTag(null);
        view.setTag(2131362051, this);
        // The -1 set above is replaced here, so the first pass sees only 0x40; because 0x40 is
        // part of every mask tested in executeBindings, that pass still rereads every value and
        // attaches the listeners.
        synchronized (this) {
            this.dirtyFlags = 0x40L;
        }
        // Schedules the first executeBindings instead of binding synchronously.
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // True while any bit is set, including the initial 0x40 before the first pass.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        // Id 50 is the one setTouchListener notifies and 3 the one setClickListener notifies; any
        // other id returns false so the caller knows this layout has no such variable.
        if (50 == n) {
            this.setTouchListener((SearchModel) o);
        } else {
            if (3 != n) {
                return false;
            }
            this.setClickListener((ItemListModel) o);
        }
        return true;
    }

    @Override
    public final void setTouchListener(final SearchModel touchListener) {
        this.touchListener = touchListener;
        synchronized (this) {
            // 0x10 alone makes executeBindings reread all three search values, since it is in the
            // 0x51, 0x52 and 0x54 masks, and moves registrations 0 to 2 to the new model.
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public final void setClickListener(final ItemListModel clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // 0x20 is in the 0x68 and 0x60 masks, so both the items and the two item listeners are
            // taken from the new model.
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the slot passed to updateRegistration in executeBindings (0 visibility, 1 search
        // text, 2 title, 3 items); the return value tells the library whether to schedule a
        // rebind.
        switch (n) {
            case 0: {
                return this.onChangeModelItems((ChangeNotifier) o, n2);
            }
            case 1: {
                return this.onChangeModelVisible((ChangeNotifier) o, n2);
            }
            case 2: {
                return this.onChangeModelName((ChangeNotifier) o, n2);
            }
            case 3: {
                return this.onChangeModelSelection((ChangeNotifier) o, n2);
            }
        }
        return false;
    }

    private boolean onChangeModelItems(final ChangeNotifier changeNotifier, final int n) {
        // Only field id 0 marks the slot dirty; any other id returns false and triggers no rebind,
        // and the three handlers below follow the same rule.
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelVisible(final ChangeNotifier changeNotifier, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelName(final ChangeNotifier changeNotifier, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelSelection(final ChangeNotifier changeNotifier, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a change arriving while views are
        // updated sets fresh bits for its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final SearchBarModel touchListener = this.touchListener;
        final ItemListModel clickListener = this.clickListener;
        boolean b;
        String s;
        String s2;
        // 0x57 covers the initial bit, a new search model and the three search LiveData bits; the
        // items bit 0x8 alone skips this block.
        if ((dirtyFlags & 0x57L) != 0x0L) {
            if ((dirtyFlags & 0x51L) != 0x0L) {
                MutableLiveData b2;
                if (touchListener != null) {
                    b2 = touchListener.isVisibleSearchEdit;
                }
                else {
                    b2 = null;
                }
                // Passing null when the model is null removes any observation in slot 0, so an old
                // model's LiveData stops triggering rebinds.
                this.updateRegistration(0, b2);
                final Boolean b3;
                if (b2 != null) {
                    b3 = (Boolean) b2.getValue();
                }
                else {
                    b3 = null;
                }
                // A null model, LiveData or value all fall back to false.
                if (b3 != null) {
                    b = b3;
                }
                else {
                    b = false;
                }
            }
            else {
                // This default is never applied, since b reaches the toolbar only under the same
                // 0x51 test.
                b = false;
            }
            if ((dirtyFlags & 0x52L) != 0x0L) {
                MutableLiveData b4;
                if (touchListener != null) {
                    b4 = touchListener.searchText;
                }
                else {
                    b4 = null;
                }
                this.updateRegistration(1, b4);
                if (b4 != null) {
                    s2 = (String) b4.getValue();
                }
                else {
                    s2 = null;
                }
            }
            else {
                s2 = null;
            }
            if ((dirtyFlags & 0x54L) != 0x0L) {
                MutableLiveData b5;
                if (touchListener != null) {
                    b5 = touchListener.title;
                }
                else {
                    b5 = null;
                }
                this.updateRegistration(2, b5);
                if (b5 != null) {
                    s = (String) b5.getValue();
                }
                else {
                    s = null;
                }
            }
            else {
                s = null;
            }
        }
        else {
            s = null;
            s2 = null;
            b = false;
        }
        // n is nonzero on the initial pass, for a new list model or for an items change; a bare
        // items change (0x8) reloads the adapter but leaves the click listeners untouched because
        // 0x60 is clear.
        final long n = dirtyFlags & 0x68L;
        ItemList items;
        AdapterView.OnItemClickListener onItemClickListener2;
        AdapterView.OnItemLongClickListener onItemLongClickListener;
        if (n != 0L) {
            if ((dirtyFlags & 0x60L) != 0x0L && clickListener != null) {
                onItemClickListener2 = clickListener.onItemClickListener;
                onItemLongClickListener = clickListener.onItemLongClickListener;
            }
            else {
                onItemClickListener2 = null;
                onItemLongClickListener = null;
            }
            MutableLiveData m;
            if (clickListener != null) {
                m = clickListener.items;
            }
            else {
                m = null;
            }
            this.updateRegistration(3, m);
            if (m != null) {
                items = (ItemList) m.getValue();
            }
            else {
                items = null;
            }
        }
        else {
            items = null;
            onItemClickListener2 = null;
            onItemLongClickListener = null;
        }
        if ((dirtyFlags & 0x60L) != 0x0L) {
            this.binding.setOnItemClickListener(onItemClickListener2);
            this.binding.setOnItemLongClickListener(onItemLongClickListener);
        }
        if (n != 0L) {
            final ItemListView binding = this.binding;
            // The adapter is created on first use and reused after that; each reload clears its
            // selection.
            ItemAdapter adapter = (ItemAdapter) binding.getAdapter();
            if (adapter == null) {
                adapter = new ItemAdapter(binding.getContext());
                binding.setAdapter(adapter);
            }
            adapter.selection = null;
            // A null items value shows an empty list instead of keeping the old rows.
            if (items == null) {
                adapter.items = new ArrayList<>();
            }
            else {
                adapter.items = items;
            }
            // The sort reorders adapter.items in place, which is the same list object the items
            // LiveData holds when its value is not null.
            Collections.sort(adapter.items, new ItemComparator(adapter));
            adapter.notifyDataSetChanged();
        }
        if ((dirtyFlags & 0x51L) != 0x0L) {
            this.dispatcher.setSearchMode(b, false);
        }
        // Runs only on a pass with 0x40 set; the text listener is wired through LinkTextHelper and
        // the visibility listener through a CallbackAdapter wrapper.
        if ((dirtyFlags & 0x40L) != 0x0L) {
            final SearchToolbar dispatcher = this.dispatcher;
            final InverseBindingListener visibilityListener = this.visibilityListener;
            dispatcher.setOnEditBoxVisibilityChangedListener(new CallbackAdapter(visibilityListener));
            LinkTextHelper.bindTextChangeListener(this.dispatcher, this.textListener);
        }
        if ((dirtyFlags & 0x52L) != 0x0L) {
            final SearchToolbar dispatcher = this.dispatcher;
            // Text is set only when it differs, because setText would fire the text listener,
            // write back into searchText and schedule another pass with the same value.
            if (!TextUtils.equals(dispatcher.ensureMicBar().inputRow.editText.getText(), s2)) {
                dispatcher.ensureMicBar().inputRow.editText.setText(s2);
            }
        }
        if ((dirtyFlags & 0x54L) != 0x0L) {
            final SearchToolbar dispatcher = this.dispatcher;
            final ToolbarHeader header = dispatcher.header;
            // With no header the current title counts as empty, so an empty title from the model
            // leaves setTitle uncalled while a null title still calls it.
            if (!TextUtils.equals(header != null ? header.content.title : "", s)) {
                dispatcher.setTitle(s);
            }
        }
    }
}
