/*
 * Lists a Menu's items and, when all items named by a group row layout are present, collapses them
 * into one extra row built from that layout. refreshGroups lets the base class rebuild menuItems,
 * reads the layout once to learn each group's two item ids, removes fully present groups from
 * menuItems and records which group children to show. The extra row sits at position
 * menuItems.size(), after the remaining items, with view type 1; every other position defers to
 * MenuBaseAdapter. Clicks on the group row go to clickListener, which is bound only when that row
 * is first inflated.
 */
package o;

import app.BindingUtils;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;
import jp.lorvavan.a2chMate.R;

public final class MenuListAdapter extends MenuBaseAdapter {
    public View.OnClickListener clickListener;
    /**
     * Per group, the ids of its two item views, read from the layout once and then cached.
     */
    private int[][] groupItemIds;
    /**
     * Per group, 1 if its child view in the group row is shown, else 0.
     */
    private int[] groupVisibility;
    /**
     * True when at least one group was collapsed, which adds the extra row.
     */
    private boolean hasHiddenItems;
    private int layoutResId;

    public MenuListAdapter(Context context, Menu menu) {
        super(context, menu);
        this.layoutResId = R.layout.setting_menu_panel;
        notifyDataSetChanged();
    }

    @Override
    public final void refreshGroups() {
        super.refreshGroups();
        this.hasHiddenItems = false;
        // Each child of the group row layout holds the ids of two menu items
        if (this.groupItemIds == null && this.layoutResId != 0) {
            ViewGroup container = (ViewGroup) this.inflater.inflate(this.layoutResId, null, false);
            this.groupItemIds = new int[container.getChildCount()][];
            for (int i = 0; i < container.getChildCount(); i++) {
                ViewGroup groupContainer = (ViewGroup) container.getChildAt(i);
                this.groupItemIds[i] = new int[2];
                for (int j = 0; j < 2; j++) {
                    // The first two children of each group view supply the ids, which are compared
                    // with menu item ids.
                    this.groupItemIds[i][j] = groupContainer.getChildAt(j).getId();
                }
            }
            // Entries are recomputed on every refresh, so a group is marked visible only while all
            // of its items are present.
            this.groupVisibility = new int[this.groupItemIds.length];
        }
        int[][] groups = this.groupItemIds;
        if (groups != null) {
            int length = groups.length;
            for (int i = 0; i < length; i++) {
                int[] item = this.groupItemIds[i];
                List list = this.menuItems;
                int matched = 0;
                // Counts how many of the group's ids occur in menuItems, stopping at the first hit
                // for each id; e.g. ids {a, b} with only a present gives 1, so the group is not
                // collapsed.
                for (int id : item) {
                    Iterator it = list.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (((MenuItem) it.next()).getItemId() == id) {
                                matched++;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                this.groupVisibility[i] = 0;
                // When every item of a group is present, remove them from the list and show the group row instead
                if (matched == item.length) {
                    List items = this.menuItems;
                    int[] groupIds = this.groupItemIds[i];
                    // Walking backward keeps removals from shifting the items still to be checked.
                    for (int j = items.size() - 1; j >= 0; j--) {
                        if (ArrayPools.containsInt(groupIds, ((MenuItem) items.get(j)).getItemId())) {
                            items.remove(j);
                        }
                    }
                    this.groupVisibility[i] = 1;
                    this.hasHiddenItems = true;
                }
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        if (getItemViewType(position) == 1) {
            // The group row reports id 0.
            return 0;
        }
        return super.getItemId(position);
    }

    @Override
    public final int getCount() {
        // E.g. 4 remaining items plus a collapsed group gives 5 rows.
        return super.getCount() + (this.hasHiddenItems ? 1 : 0);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // The extra row's position equals the number of remaining items, so it is always the last
        // row.
        return (this.hasHiddenItems && position == this.menuItems.size()) ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            return super.getView(position, convertView, parent);
        }
        View retView = convertView;
        // A recycled group row is returned as it is, so its visibility reflects the groups as they
        // stood when it was inflated.
        if (retView == null) {
            MenuGroupRowBinding binding = (MenuGroupRowBinding) BindingUtils.inflate(this.inflater, this.layoutResId, parent, false);
            binding.setClickListener(this.clickListener);
            binding.executePendingBindings();
            ViewGroup container = (ViewGroup) binding.root;
            for (int i = 0; i < this.groupVisibility.length; i++) {
                // 0 is View.VISIBLE and 8 is View.GONE for each group's child.
                container.getChildAt(i).setVisibility(this.groupVisibility[i] != 0 ? 0 : 8);
            }
            retView = binding.root;
        }
        return retView;
    }
}
