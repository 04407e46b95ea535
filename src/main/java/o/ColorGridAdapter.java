/*
 * Supplies Headline items to a grid-style AdapterView, one ColorGridBinding per cell. Callers fill
 * the public items list directly. Each getView call either inflates a fresh binding or reuses the
 * one attached to a recycled view, then binds the item and applies it at once.
 */
package o;

import app.BindingUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class ColorGridAdapter extends BaseAdapter {
    public ArrayList<Headline> items = new ArrayList<>();

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every position reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ColorGridBinding b;
        if (convertView == null) {
            b = ColorGridBinding.inflate(LayoutInflater.from(parent.getContext()));
        } else {
            // A recycled view must still carry the binding from when it was inflated; if none is
            // found the adapter throws instead of binding a blank cell.
            b = (ColorGridBinding) BindingUtils.getBinding(convertView);
            if (b == null) {
                throw new IllegalStateException("binding==null");
            }
        }
        b.setColorItem(this.items.get(position));
        // Applying the binding now means the view returned below already shows the new item, not
        // the item it held before recycling.
        b.executePendingBindings();
        return b.getRoot();
    }
}
