/*
 * Data binding for a layout that declares no variables. The constructor binds the root and six
 * views found by id, then requests one bind. executeBindings only clears the pending flag, since
 * there is no data to push into the views.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

public final class ScrollableBindingImpl extends ScrollableBinding {
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Six view ids map to slots 1 to 6 of the seven-slot array that mapBindings fills; slot 0
        // is the root.
        viewIdMap.put(2131362497, 1);
        viewIdMap.put(2131362315, 2);
        viewIdMap.put(2131362481, 3);
        viewIdMap.put(2131362412, 4);
        viewIdMap.put(2131361994, 5);
        viewIdMap.put(2131362271, 6);
    }

    public ScrollableBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 7, null, viewIdMap));
    }

    private ScrollableBindingImpl(DataBindingComponent component, View view, Object[] object) {
        // Slots 5 and 6 are buttons, 2, 3 and 1 text views, and 4 a seek bar.
        super(component, view, (Button)object[5], (Button)object[6], (TextView)object[2], (SeekBar)object[4], (TextView)object[3], (TextView)object[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout)object[0];
        this.rootLayout.setTag(null);
        // Stores this binding as a tag on the root view so it can be looked up from the view.
        view.setTag(2131362051, this);
        synchronized (this) {
            // Bit 1 marks the single initial bind; executeBindings clears it.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingUpdates() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int n, Object object) {
        // Every variable id is accepted, and nothing is stored.
        return true;
    }

    @Override
    public final boolean handleFieldChange(int n, Object object, int n2) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole bind, and it makes hasPendingUpdates report false
            // afterwards.
            this.dirtyFlags = 0L;
            return;
        }
    }
}
