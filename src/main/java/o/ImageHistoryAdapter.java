package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The image tab of the history popup (ThreadHistoryPopup): the download records, one row showing
 * each image's URL. The popup fills items and opens or searches the URL of a tapped row.
 */
public final class ImageHistoryAdapter extends BaseAdapter {
    public final ArrayList<DownloadDatabase.PendingRecord> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DownloadDatabase.PendingRecord getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(items.get(position).url);
        return view;
    }
}
