/*
 * Binds a two-button dialog layout to a ColorPickerDialog held as viewState. The public
 * constructor maps the view tree into six slots, hands the buttons and containers to the Optional
 * superclass, creates two IndexedClickListeners numbered 1 and 2, and requests a first pass.
 * executeBindings copies and clears dirtyFlags under the lock and attaches the listeners when bit
 * 2 is set. setVariable and setState store the dialog and set bit 1. Button clicks arrive in
 * onItemClick by index: source 1 only dismisses, while source 2 dismisses and saves the selected
 * color as the theme.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.lorvavan.a2chMate.Prefs;
import androidx.databinding.DataBindingComponent;
import app.IndexedClickListener;

public final class DialogButtonsBinding extends Optional implements IndexedClickListener.ItemClickHandler {
    /**
     * All bits are set until the constructor assigns its first value; every read and write takes
     * the instance lock.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener iItemClick1;
    private final View.OnClickListener iItemClick2;
    private final LinearLayout rootLayout;
    /**
     * Slot 0 is the root and slots 1 and 2 are not in this map; the three ids fill slots 3 to 5,
     * so six slots are mapped.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.primary_button, 3);
        viewIdToIndex.put(R.id.secondary_button, 4);
        viewIdToIndex.put(R.id.buttons_container, 5);
    }

    public DialogButtonsBinding(DataBindingComponent parent, View root) {
        this(parent, root, mapBindings(parent, root, 6, null, viewIdToIndex));
    }

    private DialogButtonsBinding(DataBindingComponent parent, View root, Object[] bindings) {
        super(parent, root, (LinearLayout) bindings[5], (Button) bindings[1], (Button) bindings[2], (LinearLayout) bindings[4], (TextView) bindings[3]);
        this.primaryButton.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.secondaryButton.setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        // The number given to each listener is the source value that onItemClick switches on: 1
        // for the primary button, 2 for the secondary.
        this.iItemClick1 = new IndexedClickListener(this, 1);
        this.iItemClick2 = new IndexedClickListener(this, 2);
        synchronized (this) {
            // Only bit 2 is set, so the first executeBindings() pass attaches the listeners.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean ret = true;
        // Only variable id 10 is accepted; any other id returns false and is ignored, while a
        // value for id 10 that is not a ColorPickerDialog throws ClassCastException at the cast.
        if (10 != variableId) {
            ret = false;
        } else {
            setState((ColorPickerDialog) variable);
        }
        return ret;
    }

    @Override
    public void setState(ColorPickerDialog viewState) {
        this.viewState = viewState;
        synchronized (this) {
            // Bit 1 is raised under the lock so a concurrent executeBindings either sees it or
            // runs again after requestRebind.
            this.dirtyFlags |= 1;
        }
        // Observers are notified with the same id 10 that setVariable accepts.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Reading and clearing in one locked step means a flag raised during the pass is kept
            // for the next one instead of lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: the first pass sees flags 2, and 2 & 2 is nonzero, so both listeners are set. A
        // later pass after setState alone sees flags 1, and 1 & 2 is 0, so the listeners are not
        // set again. If setState ran before the first pass, flags are 3 and the listeners are
        // still attached.
        if (((j & 2) != 0)) {
            this.primaryButton.setOnClickListener(this.iItemClick1);
            this.secondaryButton.setOnClickListener(this.iItemClick2);
        }
    }

    @Override
    public final void onItemClick(int source, View callbackArg_0) {
        switch (source) {
            case 1: {
                // With no state set, a click does nothing.
                ColorPickerDialog dialog = this.viewState;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                ColorPickerDialog dialog = this.viewState;
                if (dialog != null) {
                    dialog.dismiss();
                    // Both theme keys go into one editor, and apply() saves them in the background
                    // after the dialog is already dismissed.
                    Prefs.PrefsEditor e = Prefs.editPrefs();
                    PrefsStore.StringPref themeSubName = Prefs.themeSubName;
                    // The saved sub-name is the name of the color the dialog holds as selected.
                    e.editor.putString(themeSubName.key, dialog.selectedColor.name);
                    PrefsStore.StringPref themeName = Prefs.themeName;
                    e.editor.putString(themeName.key, "ml");
                    e.editor.apply();
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never cause a rebind.
        return false;
    }
}
