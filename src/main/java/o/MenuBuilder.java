/*
 * In-memory Menu that also acts as its own SubMenu, keeping items in a list in insertion order.
 * Items are created through the four-argument add with the application context and the current
 * contextMenuInfo. Each sub-menu is a new MenuBuilder tied to the item that owns it. Lookup by id
 * searches nested sub-menus depth first. Header, icon, group-state, shortcut and intent methods
 * accept their arguments but change nothing, and report false or 0 where a result is expected.
 */
package o;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;

public final class MenuBuilder implements Menu, SubMenu {
    /**
     * Read at each add and handed to the new item, so it must be set before adding the items that
     * should carry it.
     */
    public ContextMenu.ContextMenuInfo contextMenuInfo;
    private final Context context;
    /**
     * The item that owns this sub-menu; null for a top-level menu.
     */
    private final MenuItemImpl parentItem;
    private final ArrayList<MenuItemImpl> items = new ArrayList<>();

    private MenuBuilder(Context context, MenuItemImpl parentItem) {
        // Keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        this.parentItem = parentItem;
    }

    public MenuBuilder(Context context) {
        this(context, null);
    }

    @Override // android.view.Menu
    public final MenuItem add(CharSequence charSequence) {
        // Group, id and order default to 0, so items added this way share id 0 and findItem(0)
        // returns the first of them.
        return add(0, 0, 0, charSequence);
    }

    @Override // android.view.Menu
    public final MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    @Override // android.view.Menu
    public final MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // The order argument is stored on the item but does not sort the list; items stay in
        // insertion order.
        MenuItemImpl item = new MenuItemImpl(this.context, groupId, itemId, order, title, this.contextMenuInfo);
        this.items.add(item);
        return item;
    }

    @Override // android.view.Menu
    public final MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return add(groupId, itemId, order, this.context.getString(titleRes));
    }

    @Override // android.view.Menu
    public final int addIntentOptions(int i, int i2, int i3, ComponentName componentName, Intent[] intentArr, Intent intent, int i4, MenuItem[] menuItemArr) {
        // No intent options are added; 0 is always reported.
        return 0;
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(CharSequence charSequence) {
        return addSubMenu(0, 0, 0, charSequence);
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(int titleRes) {
        return addSubMenu(0, 0, 0, titleRes);
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The item joins this menu first and then gets a child builder whose parent is that item;
        // the child is what is returned.
        MenuItemImpl item = (MenuItemImpl) add(groupId, itemId, order, title);
        item.subMenu = new MenuBuilder(this.context, item);
        return item.subMenu;
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, this.context.getString(titleRes));
    }

    @Override // android.view.Menu
    public final void clear() {
        this.items.clear();
    }

    @Override // android.view.SubMenu
    public final void clearHeader() {
    }

    @Override // android.view.Menu
    public final void close() {
    }

    @Override // android.view.Menu
    public final MenuItem findItem(int id) {
        // An item's own id is checked before its sub-menu, and the first match in insertion order
        // wins.
        for (MenuItemImpl item : this.items) {
            if (item.getItemId() == id) {
                return item;
            }
            if (item.getSubMenu() != null) {
                MenuItem found = item.getSubMenu().findItem(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override // android.view.Menu
    public final MenuItem getItem(int index) {
        // Indexes direct children only; an index outside 0..size()-1 throws
        // IndexOutOfBoundsException.
        return this.items.get(index);
    }

    @Override // android.view.SubMenu
    public final MenuItem getItem() {
        // Returns the owning item, or null on a top-level menu.
        return this.parentItem;
    }

    @Override // android.view.Menu
    public final boolean hasVisibleItems() {
        // Checks direct children only; visible items inside sub-menus are not considered.
        for (MenuItemImpl item : this.items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override // android.view.Menu
    public final boolean isShortcutKey(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override // android.view.Menu
    public final boolean performIdentifierAction(int i, int i2) {
        return false;
    }

    @Override // android.view.Menu
    public final boolean performShortcut(int i, KeyEvent keyEvent, int i2) {
        return false;
    }

    @Override // android.view.Menu
    public final void removeGroup(int groupId) {
        // Walks backward so each removal does not shift indices still to be visited.
        for (int size = this.items.size() - 1; size >= 0; size--) {
            if (((MenuItem) this.items.get(size)).getGroupId() == groupId) {
                this.items.remove(size);
            }
        }
    }

    @Override // android.view.Menu
    public final void removeItem(int id) {
        this.items.remove(findItem(id));
    }

    @Override // android.view.Menu
    public final void setGroupCheckable(int i, boolean z, boolean z2) {
    }

    @Override // android.view.Menu
    public final void setGroupEnabled(int i, boolean z) {
    }

    @Override // android.view.Menu
    public final void setGroupVisible(int i, boolean z) {
    }

    @Override // android.view.SubMenu
    public final SubMenu setHeaderIcon(int iconRes) {
        // The drawable is loaded from the resource and then ignored by the Drawable overload.
        return setHeaderIcon(this.context.getResources().getDrawable(iconRes));
    }

    @Override // android.view.SubMenu
    public final SubMenu setHeaderIcon(Drawable drawable) {
        return this;
    }

    @Override // android.view.SubMenu
    public final SubMenu setHeaderTitle(int titleRes) {
        return setHeaderTitle(this.context.getString(titleRes));
    }

    @Override // android.view.SubMenu
    public final SubMenu setHeaderTitle(CharSequence charSequence) {
        return this;
    }

    @Override // android.view.SubMenu
    public final SubMenu setHeaderView(View view) {
        return this;
    }

    @Override // android.view.SubMenu
    public final SubMenu setIcon(int iconRes) {
        return setIcon(this.context.getResources().getDrawable(iconRes));
    }

    @Override // android.view.SubMenu
    public final SubMenu setIcon(Drawable drawable) {
        return this;
    }

    @Override // android.view.Menu
    public final void setQwertyMode(boolean z) {
    }

    @Override // android.view.Menu
    public final int size() {
        // Counts direct children only, not items inside sub-menus.
        return this.items.size();
    }
}
