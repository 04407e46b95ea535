/*
 * Binds a NamedTimestamp item and an ItemDetails handler to a list row and forwards header clicks
 * to them. Setting either variable sets a dirty bit under the object lock and requests a rebind.
 * executeBindings then takes and clears all the bits and, while the listener bit set at
 * construction is present, attaches the click listener to the header. Clicks arrive through an
 * IndexedClickListener with id 1 and apply the current item to the details when details are set.
 */
package o;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import app.IndexedClickListener;

public final class ListItemBinding extends ListItemBindingBase implements IndexedClickListener.ItemClickHandler
{

    private final View.OnClickListener mCallback;
    // bit 1: item, bit 2: details, bit 4: click listener
    private long mDirtyFlags = -1;

    public ListItemBinding(DataBindingComponent bindingComponent, View root)
    {
        // Four binding slots are created. sViewsWithIds maps two view ids to slots 2 and 3, and
        // the private constructor casts slots 0 to 3 to the view types its base expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root , ((ThemedTextView) bindings[1]),
                ((ImageView) bindings[2]) ,
                ((TextView) bindings[3]), ((LinearLayout) bindings[0]));
        this.header.setTag(null);
        this.container.setTag(null);
        root.setTag(2131362051, this);
        // listeners
        this.mCallback = new IndexedClickListener(this, 1);
        // Only the listener bit is set, so the first executeBindings attaches the click listener;
        // the item and details bits stay clear until those variables are bound.
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings()
    {
        // Any nonzero flag, including the listener bit left from construction, counts as pending
        // work.
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)
    {
        boolean handledVariable = true;
        // Ids 15 and 21 are the binding ids for item and details; any other id returns false to
        // mean it was not handled here.
        if (15 == variableId) {
            bindItem((NamedTimestamp) variable);
        } else if (21 == variableId) {
            bindDetails((ItemDetails) variable);
        } else {
            handledVariable = false;
        }
        return handledVariable;
    }

    @Override
    public final void bindItem(NamedTimestamp Item)
    {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Announces the same id 15 that setVariable accepts to property observers before the
        // rebind is requested.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void bindDetails(ItemDetails Details)
    {
        this.details = Details;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public final void executeBindings()
    {
        // The flags are copied and zeroed inside the lock, so a bind running alongside this pass
        // sets its bit again afresh and asks for another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NamedTimestamp Item = this.item;
        ItemDetails Details = this.details;

        if ((dirtyFlags & 4L) != 0) {
            this.header.setOnClickListener(mCallback);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, View view)
    {
        // The fields are read at click time, so the item applied is whichever was bound last; with
        // no details bound, the click does nothing.
        NamedTimestamp Item = this.item;
        ItemDetails Details = this.details;
        if (Details != null) {
            LinearLayout container = this.container;
            Details.apply(Item);
        }
    }

    @Override
    public final boolean onFieldChange(int index, Object value, int esDeveloper)
    {
        return false;
    }

    private static final SparseIntArray sViewsWithIds;

    static
    {
        sViewsWithIds = new SparseIntArray();
        // Keys are view resource ids and values are slots in the bindings array cast by the
        // private constructor.
        sViewsWithIds.put(2131362170, 2);
        sViewsWithIds.put(2131362185, 3);
    }

}
