/*
 * Concrete binding for a layout with a RelativeLayout root and two buttons, found through
 * VIEW_IDS. It binds no variables: setVariable accepts any id, executeBindings only clears the
 * dirty flags, and onFieldChange always reports no change.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.databinding.DataBindingComponent;
import jp.lorvavan.a2chMate.R;

public final class RelativeBinding extends TwoButtonBinding {
    private long dirtyFlags;
    private final RelativeLayout rootLayout;
    private static final SparseIntArray VIEW_IDS;

    static {
        // Maps the two button ids to slots 1 and 2 of the mapped view array; slot 0 is read as the
        // root layout.
        SparseIntArray ids = new SparseIntArray();
        VIEW_IDS = ids;
        ids.put(R.id.dialog_cancel_button, 1);
        VIEW_IDS.put(R.id.message_dialog_button_positive, 2);
    }

    public RelativeBinding(DataBindingComponent component, View view) {
        // Asks for a three-slot array to hold the root and the two buttons, with no include
        // layouts.
        this(component, view, mapBindings(component, view, 3, null, VIEW_IDS));
    }

    private RelativeBinding(DataBindingComponent component, View view, Object views[]) {
        super(component, view, (Button)views[1], (Button)views[2]);
        // All bits set during construction, then narrowed to 1 so the requestRebind() call
        // requests one rebind.
        dirtyFlags = -1L;
        rootLayout = (RelativeLayout)views[0];
        rootLayout.setTag(null);
        // Stores this binding on the view under R.id.dataBinding so the binding can be found from
        // the view.
        view.setTag(R.id.dataBinding, this);
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }


    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still pending; only executeBindings clears it.
            if(dirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Returns true for every variable id, even though nothing is stored.
        return true;
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int j) {
        return false;
    }
}
