/*
 * Binds a menu dialog's list view to a MenuDialogFragment and turns list clicks into menu
 * selections. The constructor creates forwarders that call back into this object, and the first
 * binding pass attaches them to the list. Each click then looks up the item id in the dialog's
 * adapter, reports it to the dialog, and dismisses the dialog. Setting the dialog only stores it,
 * because clicks read the current dialog at the moment they happen.
 */
package app;

import o.MenuDialogFragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.databinding.DataBindingComponent;

public final class MenuDialogBindingImpl extends MenuDialogBinding implements ItemClickForwarder.Listener, ItemLongClickForwarder.Listener {


    private final AdapterView.OnItemClickListener itemClickListener;
    private final LinearLayout rootLayout;
    private final AdapterView.OnItemLongClickListener itemLongClickListener;
    // Bit 1: dialog changed, bit 2: list listeners not yet bound
    private long dirtyFlags;

    public MenuDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings yields two views: index 0 is the root layout and index 1 is the list view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, null, null));
    }

    private MenuDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, (ListView) objArr[1]);
        this.dirtyFlags = -1L;
        this.listView.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        view.setTag(2131362051, this);
        this.itemClickListener = new ItemClickForwarder(this);
        this.itemLongClickListener = new ItemLongClickForwarder(this);
        synchronized (this) {
            // Bit 2 marks the list listeners as not yet attached, so the first pass attaches them.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingUpdates() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setValue(int i, Object obj) {
        // Variable id 10 is the only one accepted; it sets the dialog.
        if (10 == i) {
            setData((MenuDialogFragment) obj);
            return true;
        }
        return false;
    }

    @Override
    public final void setData(MenuDialogFragment menuDialogFragment) {
        this.dialog = menuDialogFragment;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void executePendingUpdates() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MenuDialogFragment menuDialogFragment = this.dialog;
        // Only bit 2 leads to any view work; bit 1 from setData needs none, because callbacks read
        // this.dialog when a click happens.
        if ((j & 2) != 0) {
            this.listView.setOnItemClickListener(this.itemClickListener);
            this.listView.setOnItemLongClickListener(this.itemLongClickListener);
        }
    }

    @Override
    public final void onItemSelected(int i) {
        MenuDialogFragment menuDialogFragment = this.dialog;
        if (menuDialogFragment != null) {
            // Position i indexes the adapter's item list. A short click passes false to
            // notifySelection, and the dialog is then dismissed.
            menuDialogFragment.notifySelection(menuDialogFragment.menuAdapter.items.get(i).getItemId(), false);
            menuDialogFragment.dismiss();
        }
    }

    @Override
    public final boolean onItemLongSelected(int i) {
        MenuDialogFragment menuDialogFragment = this.dialog;
        if (menuDialogFragment != null) {
            int itemId = menuDialogFragment.menuAdapter.items.get(i).getItemId();
            // A long press passes true and returns true so the event is consumed; with no dialog
            // set, it returns false instead.
            menuDialogFragment.notifySelection(itemId, true);
            menuDialogFragment.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChanged(int i, Object obj, int i2) {
        // No observable fields are registered here, so a field change never needs a rebind.
        return false;
    }
}
