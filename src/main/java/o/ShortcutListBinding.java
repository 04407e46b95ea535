/*
 * Data-binding class for a shortcut key list view. It caches the root layout and the key view,
 * stores a shortcut key listener variable, and on executeBindings pushes the keys and the listener
 * into the key view. In mDirtyFlags the value 1 marks the listener and 2 marks the keys. The
 * constructor marks only the keys and requests a rebind, while setVariable marks the listener.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation;
import androidx.databinding.DataBindingComponent;

public final class ShortcutListBinding extends ShortcutListBindingBase {
    /**
     * Maps the shortcutView id to slot 2 of the array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final BorderedListLayout mShortcutView;

    static {
        sViewsWithIds.put(jp.co.torvovo.android.a2chMate.R.id.shortcutView, 2);
    }

    public ShortcutListBinding(DataBindingComponent component, View view) {
        // mapBindings fills 3 slots: slot 0 is the root layout, and slots 1 and 2 are the typed
        // views passed to the base constructor.
        this(component, view, mapBindings(component, view, 3, null, sViewsWithIds));
    }

    private ShortcutListBinding(DataBindingComponent component, View view, Object[] objArr) {
        super(component, view, (ShortcutListView) objArr[1], (TextView) objArr[2]);
        this.mDirtyFlags = -1L;
        this.mShortcutView = (BorderedListLayout) objArr[0];
        this.mShortcutView.setTag((Object) null);
        this.shortcutKeyView.setTag((Object) null);
        view.setTag(jp.co.torvovo.android.a2chMate.R.id.dataBinding, this);
        synchronized (this) {
            // Only the keys bit is set. Because the listener check uses mask 3, the first binding
            // loads the keys and also applies the listener, which may still be null.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // o.ShortcutListBindingBase
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // o.ShortcutListBindingBase
    public final boolean setVariable(int variableId, Object value) {
        // Only variable id 36 is accepted; any other id returns false and changes nothing.
        if (36 != variableId) {
            return false;
        }
        this.shortcutKeyListener = (KeyBindingTree.ViewPredicate) value;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
        return true;
    }

    @Override // o.ShortcutListBindingBase
    public final void executeBindings() {
        long j;
        synchronized (this) {
            // Flags are read and cleared under the same lock the setters use, so a change made
            // during binding marks the binding dirty again instead of being lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        KeyBindingTree.ViewPredicate listener = this.shortcutKeyListener;
        long j2 = j & 2;
        KeyBindingTree keys = null;
        if (j2 != 0) {
            ShortcutLocation shortcutLocation = ShortcutLocation.LIST_RES;
            // Keys are parsed from the stored preference only when mKeys is still null, so the
            // parse happens once.
            if (shortcutLocation.mKeys == null) {
                ShortcutLocation.parseHelp(Prefs.getStringPref(Prefs.shortcutKey), true);
            }
            keys = shortcutLocation.mKeys;
        }
        if (j2 != 0) {
            this.shortcutKeyView.setShortcutKeys(keys);
        }
        if ((j & 3) != 0) {
            this.shortcutKeyView.setOnShortcutKeyListener(listener);
        }
    }

    @Override // o.ShortcutListBindingBase
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
