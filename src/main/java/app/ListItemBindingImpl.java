/*
 * Binds a list row to a ListItemInfo and an ItemClickHandler. executeBindings copies the info's
 * icon and subtitle into the image and text views, and a click on the row passes the current info
 * to the handler. Setting either variable marks its dirty bit and requests a rebind. The row's
 * click listener is attached once, on the first pass after construction.
 */
package app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import o.ListItemInfo;

public final class ListItemBindingImpl extends ListItemBinding implements ClickListenerAdapter.Listener {

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView iconView;
    @Nullable
    private final View.OnClickListener clickListener;
    // bit 0: image model changed, bit 1: label model changed, bit 2: listener not yet bound
    private long dirtyFlags = -1L;
    @NonNull
    private final TextView titleView;

    public ListItemBindingImpl(DataBindingComponent updateEngine, @NonNull View root) {
        // mapBindings collects three views, which the private constructor unpacks by index.
        this(updateEngine, root, mapBindings(updateEngine, root, 3, null, null));
    }

    private ListItemBindingImpl(DataBindingComponent updateEngine, @NonNull View root, @NonNull Object[] bindings) {
        super(updateEngine, root);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        root.setTag(2131362051, this);
        this.clickListener = new ClickListenerAdapter(this, 1);
        synchronized (this) {
            // Bit 2 alone asks the first pass to bind the listener. Since 5L & 4L is nonzero, that
            // pass also writes the icon and text, which are null while no info is set.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        // Id 15 carries the item info and 17 the click handler; other ids return false.
        switch (variableId) {
            case 15:
                this.setImageModel((ListItemInfo) value);
                return true;
            case 17:
                this.setLabelModel((ItemClickHandler) value);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void setImageModel(@Nullable ListItemInfo imageModel) {
        this.imageModel = imageModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void setLabelModel(@Nullable ItemClickHandler labelModel) {
        this.labelModel = labelModel;
        synchronized (this) {
            // Bit 1 is not read by executeBindings; the handler is looked up at click time, so
            // changing it needs no view update.
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ListItemInfo itemInfo = this.imageModel;
        ItemClickHandler labelModel = this.labelModel;
        Drawable icon = null;
        String subtitle = null;
        // Bit 0 (new info) or bit 2 (first pass) refreshes the views. For example, dirtyFlags 2
        // from setLabelModel gives 0 and leaves the views as they are.
        long itemChanged = 5L & dirtyFlags;
        if (itemChanged != 0L && itemInfo != null) {
            icon = itemInfo.icon;
            subtitle = itemInfo.subtitle;
        }

        if ((dirtyFlags & 4L) != 0L) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }

        if (itemChanged != 0L) {
            this.iconView.setImageDrawable(icon);
            TextViewBindingAdapter.setText(this.titleView, subtitle);
        }

    }

    @Override
    public final void onItemClick(int listenerId, View view) {
        ListItemInfo itemInfo = this.imageModel;
        ItemClickHandler labelModel = this.labelModel;
        if (labelModel != null) {
            labelModel.onItemClicked(itemInfo);
        }
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object dataBinding, int fieldType) {
        return false;
    }
}
