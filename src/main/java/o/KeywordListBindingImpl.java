/*
 * Concrete keyword list binding that is also the click target of its own listeners. The
 * constructor maps seven view slots, wraps this object in two IndexedClickListeners with source
 * IDs 2 and 3 and in an ItemClickCallback, then requests a first bind, which attaches those
 * listeners. onItemClick handles source 2 by opening an add-keyword dialog and source 3 by
 * dismissing the fragment; showEditDialog opens an edit dialog for the list item at the given
 * index. Each handler reads the fragment set through setItem and does nothing when it is null.
 */
package o;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.databinding.DataBindingComponent;

import app.IndexedClickListener;
import app.KeywordEditDialogFragment;
import jp.lorvavan.a2chMate.R;

public final class KeywordListBindingImpl extends KeywordListBinding implements IndexedClickListener.ItemClickHandler, ItemClickCallback.Listener {
    private final View.OnClickListener addClickListener;
    private final View.OnClickListener editClickListener;
    private final LinearLayout container;
    private final AdapterView.OnItemClickListener itemClickListener;
    private long dirtyFlags;

    private static final android.util.SparseIntArray VIEW_IDS = new android.util.SparseIntArray();
    static {
        VIEW_IDS.put(R.id.id_7f0a02c1, 4);
        VIEW_IDS.put(R.id.keyword_list_frame, 5);
        VIEW_IDS.put(android.R.id.empty, 6);
    }

    public KeywordListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private KeywordListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes addButton, 3 editButton, 1 the list and 6 the empty text; the numbers 2
        // and 3 are reused as click source IDs below.
        super(bindingComponent, root, (android.widget.Button) bindings[2],
            (android.widget.Button) bindings[3], (android.widget.TextView) bindings[6],
            (DndListView) bindings[1], (android.widget.FrameLayout) bindings[5],
            (android.widget.TextView) bindings[4]
        );
        this.dirtyFlags = -1;
        this.addButton.setTag(null);
        this.editButton.setTag(null);
        this.listView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // These numbers come back as sourceId in onItemClick, so they must match its case labels.
        this.addClickListener = new IndexedClickListener(this, 2);
        this.editClickListener = new IndexedClickListener(this, 3);
        this.itemClickListener = new ItemClickCallback(this);

        synchronized (this) {
            // Bit 0x2 requests the one-time listener setup in executeBindings; setItem sets only
            // 0x1, which that setup ignores.
            dirtyFlags = 0x2L;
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
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (10 == variableId) {
                setItem((KeywordListFragment) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void setItem(KeywordListFragment Item) {
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        KeywordListFragment item = this.item;
        // The listeners do not depend on item, so they are attached only on the initial 0x2 pass;
        // when clicked they read this.item, so a later setItem takes effect without rebinding
        // them.
        if ((dirtyFlags & 0x2L) != 0) {
            this.addButton.setOnClickListener(this.addClickListener);
            this.editButton.setOnClickListener(this.editClickListener);
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        KeywordListFragment item;
        switch(sourceId) {
            case 2: {
                item = this.item;
                // Without a fragment there is nothing to show the dialog from.
                if(item == null) {
                    return;
                }

                FragmentActivity activity = item.getActivity();
                // A fragment with no activity shows no dialog.
                if (activity == null) return;

                KeywordEntry keyword = new KeywordEntry();
                // A fresh entry gets bits 8 and 0x10 before editing, so a new keyword starts with
                // flags 24 (0x18).
                keyword.flags |= 8;
                keyword.flags |= 0x10;
                BaseDialogFragment df = KeywordEditDialogFragment.newInstance(item.getString(R.string.add_keyword), keyword);
                // Add and edit dialogs both use the request key "editKeyword"; only the fragment
                // tag, "add" or "edit", tells them apart.
                MateApplication.setRequestKey(df, "editKeyword");
                df.show(item.getChildFragmentManager(), "add");
                break;
            }
            case 3: {
                item = this.item;
                if(item == null) {
                    return;
                }

                item.dismiss();
                break;
            }
        }
    }

    @Override
    public final void showEditDialog(int index) {
        KeywordListFragment item = this.item;
        if (item == null) return;

        FragmentActivity activity = item.getActivity();
        if (activity == null) return;

        // If item.viewBinding.host is null there is no list view to read the clicked entry from,
        // so nothing happens.
        if (item.viewBinding.host == null) return;

        // The index is the clicked list position, and the item there is cast to
        // KeywordEntry.
        KeywordEntry keyword = (KeywordEntry) item.viewBinding.host.listView.getItemAtPosition(index);
        BaseDialogFragment df = KeywordEditDialogFragment.newInstance(item.getString(R.string.edit_keyword), keyword);
        MateApplication.setRequestKey(df, "editKeyword");
        df.show(item.getChildFragmentManager(), "edit");
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
