/*
 * Binds a list dialog layout to a ChoiceDialogFragment. The constructor maps the views, clears
 * their tags and builds two callback listeners. It then leaves dirty bit 2 set, so the first
 * executeBindings attaches the listeners. onItemSelected hands the chosen index and entry to the
 * parent fragment manager and then dismisses the dialog. onItemClick only dismisses it. dirtyFlags
 * is guarded by the binding's own monitor: bit 1 means the dialog changed and bit 2 means the
 * listeners are pending.
 */
package o;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

public final class ListDialogBindingImpl extends DialogBinding implements ItemClickCallback.Listener, ClickCallback.Listener {
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private final AdapterView.OnItemClickListener itemClickListener;
    private final View.OnClickListener clickListener;
    private static final SparseIntArray VIEW_IDS;

    static {
        SparseIntArray ids = new SparseIntArray();
        VIEW_IDS = ids;
        // The view with this id fills slot 3 of the four mapped views, the TextView handed to the
        // superclass.
        ids.put(0x7f0a02c1, 3);
    }

    public ListDialogBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 4, null, VIEW_IDS));
    }

    private ListDialogBindingImpl(DataBindingComponent component, View view, Object views[]) {
        super(component, view, (Button)views[2], (ListView)views[1], (TextView)views[3]);
        // -1 marks every bit dirty while the views are being set up.
        dirtyFlags = -1L;
        button.setTag(null);
        listView.setTag(null);
        rootLayout = (LinearLayout)views[0];
        rootLayout.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view.
        view.setTag(0x7f0a0103, this);
        itemClickListener = new ItemClickCallback(this);
        clickListener = new ClickCallback(this, 2);
        synchronized(this) {
            // Overwrites the mask so only bit 2 stays, because no dialog is set yet.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        boolean flag = true;
        // Variable id 10 is the dialog; any other id is declined with false.
        if(10 == i) {
            setDialog((ChoiceDialogFragment)obj);
            return flag;
        }
        flag = false;
        return flag;
    }

	@Override
	public final void setDialog(ChoiceDialogFragment dialogFragment) {
        dialog = dialogFragment;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        ChoiceDialogFragment dialogFragment;
        long flags;
        synchronized(this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        dialogFragment = dialog;
        // Only bit 2 matters here; a new dialog alone attaches nothing, since the listeners read
        // the dialog field when they fire.
        flags &= 2L;
        if(flags != 0L) {
            button.setOnClickListener(clickListener);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public final void onItemSelected(int i) {
        ChoiceDialogFragment dialogFragment = dialog;
        if(dialogFragment != null) {
            String s = MateApplication.getRequestKey(dialogFragment);
            // Without a request key nothing is posted, but the dialog still closes.
            if(s != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                bundle.putString("value", dialogFragment.entries[i]);
                dialogFragment.getParentFragmentManager().vR_(s, bundle);
            }
            dialogFragment.dismiss();
        }
    }

    @Override
    public final void onItemClick(int i, View view) {
        ChoiceDialogFragment dialogFragment = dialog;
        if(dialogFragment != null)
            dialogFragment.dismiss();
    }

	@Override
	public final boolean onFieldChange(int i, Object obj, int j) {
		// No field is observed, so a change never asks for a rebind.
		return false;
	}
}
