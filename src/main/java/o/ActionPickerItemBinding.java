/*
 * Binds one action picker row by id. inflate finds the icon and label views, and setItem, which
 * ActivityListAdapter.onBindViewHolder calls on each bind, fills them from the item and sets the
 * row's click listener.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.lorvavan.a2chMate.R;

/**
 * One row of the action picker (layout recyclerview_intent_chooser_item): the target activity's
 * icon and label. A click on the row hands its item to the callback.
 */
public class ActionPickerItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView label;
    protected ListItemInfo item;

    protected ActionPickerItemBinding(Object bindingComponent, View root, ImageView icon, TextView label) {
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.label = label;
    }

    public static ActionPickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.recyclerview_intent_chooser_item, parent, false);
        return new ActionPickerItemBinding(null, root, (ImageView) root.findViewById(R.id.intent_icon),
                (TextView) root.findViewById(R.id.intent_label));
    }

    public final void setItem(ListItemInfo item, final ActivityListAdapter.ItemClickCallback callback) {
        this.item = item;
        icon.setImageDrawable(item.icon);
        label.setText(item.subtitle);
        // The listener reads this.item when clicked, not when set, so a recycled row reports the
        // item of its latest bind. Each bind replaces the previous listener and callback.
        getRoot().setOnClickListener(v -> callback.onItemClick(this.item));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is refused and executeBindings does nothing; the views change only
        // through setItem.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
