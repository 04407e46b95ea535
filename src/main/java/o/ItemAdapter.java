/*
 * Feeds OekakiListRow views to a list: getView reuses the recycled row or inflates a new one, then
 * binds the item and the listener every time.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.oekaki.OekakiListRow;

/**
 * OekakiListFragment's list: one OekakiListRow (layout oekaki_list_row) per saved drawing in
 * items, each row's delete button reporting to listener.
 */
public final class ItemAdapter extends BaseAdapter {
    public List items;
    public OekakiListRow.DeleteListener listener;

    @Override
    public int getCount() {
        // A null items list shows as empty, so getItem and getView are not asked for any position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OekakiListRow row = (OekakiListRow) convertView;
        if (row == null) {
            row = (OekakiListRow) LayoutInflater.from(parent.getContext()).inflate(R.layout.oekaki_list_row, parent, false);
        }
        // Each element is taken as a NamedTimestamp; rebinding on reuse keeps a recycled row from
        // showing the drawing it held before.
        row.setItem((NamedTimestamp) items.get(position));
        row.setListener(listener);
        return row;
    }
}
