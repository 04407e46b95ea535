/*
 * Binds one font-list row. Each setter stores its variable, sets one dirty bit and requests a
 * rebind, and executeBindings then updates only the views that depend on the bits that changed.
 * The item decides what is shown: rows with an item show the radio button and label, rows without
 * one show the plain value text, and the button appears only for font-file items. Clicking the
 * button hands the current item to the callback.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.IndexedClickListener;
import jp.lorvavan.a2chMate.R;

public final class FontItemBinding extends FontItemBase implements IndexedClickListener.ItemClickHandler {
    private final LinearLayout container;
    /**
     * Bits: 0x1 item, 0x2 handler, 0x4 checked, 0x8 text, 0x10 first bind.
     */
    private long dirtyFlags;
    private final View.OnClickListener clickListener;
    private final TextView valueText;
    private final RadioButton radioButton;

    public FontItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, null, null));
    }

    private FontItemBinding(DataBindingComponent dataBindingComponent,
                            View view, Object[] objArr) {
        // 5 views are collected by mapBindings, indexed 0 to 4; the button is at 3 and the label
        // at 4.
        super(dataBindingComponent, view, (Button) objArr[3], (TextView) objArr[4]);
        this.dirtyFlags = -1;
        this.button.setTag(null);
        this.container = (LinearLayout) objArr[0];
        this.container.setTag(null);
        this.radioButton = (RadioButton) objArr[1];
        this.radioButton.setTag(null);
        this.valueText = (TextView) objArr[2];
        this.valueText.setTag(null);
        this.label.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.clickListener = new IndexedClickListener(this, 1);
        synchronized (this) {
            // The first-bind bit: it attaches the click listener and refreshes every view-driven
            // part on the first executeBindings.
            this.dirtyFlags = 0x10;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // 15, 26, 33 and 42 are the variable ids for item, handler, checked and title; any other
        // id returns false.
        if (15 == variableId) {
            setItem((FontSelectDialog.FontItem) value);
        } else if (26 == variableId) {
            setHandler((FontSelectionCallback<FontSelectDialog.FontItem>) value);
        } else if (33 == variableId) {
            setChecked((Boolean) value);
        } else if (42 != variableId) {
            return false;
        } else {
            setTitle((String) value);
        }
        return true;
    }

    @Override
    public final void setItem(FontSelectDialog.FontItem entry) {
        this.item = entry;
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void setHandler(FontSelectionCallback<FontSelectDialog.FontItem> handler) {
        this.callback = handler;
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public final void setChecked(Boolean bool) {
        this.checked = bool;
        synchronized (this) {
            this.dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public final void setTitle(String str) {
        this.text = str;
        synchronized (this) {
            this.dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FontSelectDialog.FontItem item = this.item;
        FontSelectionCallback<FontSelectDialog.FontItem> handler = this.callback;
        Boolean checked = this.checked;
        String text = this.text;
        // 0x11 means the item changed or this is the first bind. Example: with a null item, the
        // radio button and label become GONE (8) and the value text becomes VISIBLE (0).
        long itemFlags = dirtyFlags & 0x11L;
        boolean isFontFile;
        boolean hasItem;
        boolean noItem;
        if (itemFlags != 0L) {
            if (item != null) {
                isFontFile = item.isFontFile;
                hasItem = true;
            } else {
                isFontFile = false;
                hasItem = false;
            }
            noItem = !hasItem;
        } else {
            isFontFile = false;
            hasItem = false;
            noItem = false;
        }
        // A null checked value counts as unchecked.
        long checkedFlags = dirtyFlags & 0x14L;
        boolean isChecked;
        if (checkedFlags != 0L && checked != null) {
            isChecked = checked;
        } else {
            isChecked = false;
        }
        if (itemFlags != 0L) {
            this.button.setVisibility(isFontFile ? 0 : 8);
            this.radioButton.setVisibility(hasItem ? 0 : 8);
            this.valueText.setVisibility(noItem ? 0 : 8);
            this.label.setVisibility(hasItem ? 0 : 8);
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            this.button.setOnClickListener(this.clickListener);
        }
        if (checkedFlags != 0L) {
            CompoundButton radioButton = this.radioButton;
            // The state is compared first, so setChecked runs only on an actual change.
            if (radioButton.isChecked() != isChecked) {
                radioButton.setChecked(isChecked);
            }
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            // Both text views get the same string; after an item pass only one of them is visible,
            // depending on whether an item is set.
            TextViewBindingAdapter.setText(this.radioButton, text);
            TextViewBindingAdapter.setText(this.valueText, text);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    public final void onItemClick(int i, View view) {
        FontSelectDialog.FontItem item = this.item;
        FontSelectionCallback<FontSelectDialog.FontItem> handler = this.callback;
        // A null callback makes the click do nothing; a null item is passed on as it is.
        if (handler != null) {
            handler.onSelected(item);
        }
    }
}
