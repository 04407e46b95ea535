/*
 * Keeps a snapshot of a Menu's visible items, taken in the constructor and again on each
 * notifyDataSetChanged, and serves counts, ids, enabled state and row views from that snapshot
 * rather than from the menu. Positions therefore count visible items only: with items A, hidden B,
 * C, position 1 is C. A menu changed without notifyDataSetChanged keeps showing the old snapshot.
 */
package o;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the visible items of a Menu: one row per item, inflated from layoutResId,
 * showing the item's title and icon. refreshGroups rebuilds the item list from the menu.
 */
public class MenuBaseAdapter extends BaseAdapter {
    protected final LayoutInflater inflater;
    protected Menu menu;
    /**
     * Every position-based method indexes this list, so a position outside it throws, except in
     * isEnabled.
     */
    protected final List<MenuItem> menuItems = new ArrayList<>();
    private final int rowLayoutResId;

    public MenuBaseAdapter(Context context, Menu menu) {
        this(context, android.R.layout.simple_list_item_1, menu);
    }

    public MenuBaseAdapter(Context context, int layoutResId, Menu menu) {
        this.inflater = LayoutInflater.from(context);
        this.rowLayoutResId = layoutResId;
        this.menu = menu;
        refreshGroups();
    }

    /**
     * Clearing first means repeated calls never duplicate items.
     */
    public void refreshGroups() {
        menuItems.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                menuItems.add(item);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds before super notifies, so observers that then ask getCount see the new list.
        refreshGroups();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return menuItems.get(position).getItemId();
    }

    @Override
    public boolean isEnabled(int position) {
        // A position past the snapshot gets BaseAdapter's answer instead of throwing.
        return position < menuItems.size() ? menuItems.get(position).isEnabled() : super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(rowLayoutResId, parent, false);
        MenuItem item = menuItems.get(position);
        // A plain TextView row uses the row itself, else text1, else title; a layout with none
        // leaves the title unset.
        TextView title = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        if (title == null) {
            title = (TextView) view.findViewById(android.R.id.title);
        }
        if (title != null) {
            title.setText(item.getTitle());
        }
        ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
        if (icon != null) {
            icon.setImageDrawable(item.getIcon());
            // Hides an icon-less item's image so the row keeps no empty gap.
            icon.setVisibility(item.getIcon() != null ? View.VISIBLE : View.GONE);
        }
        view.setEnabled(item.isEnabled());
        return view;
    }
}
