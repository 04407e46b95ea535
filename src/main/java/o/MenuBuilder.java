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

/**
 * A list-backed Menu that is also its own SubMenu type. Only items are stored; header, icons,
 * group flags and shortcuts are accepted and ignored.
 */
public final class MenuBuilder implements Menu, SubMenu {
    public ContextMenu.ContextMenuInfo contextMenuInfo;
    private final Context context;
    private final MenuItemImpl parentItem;
    private final ArrayList<MenuItemImpl> items = new ArrayList<>();

    private MenuBuilder(Context context, MenuItemImpl parentItem) {
        // Only the application context is kept, so a menu that outlives an activity does not hold
        // on to it.
        this.context = context.getApplicationContext();
        this.parentItem = parentItem;
    }

    public MenuBuilder(Context context) {
        this(context, null);
    }

    @Override // android.view.Menu
    public final MenuItem add(CharSequence charSequence) {
        return add(0, 0, 0, charSequence);
    }

    @Override // android.view.Menu
    public final MenuItem add(int i) {
        return add(0, 0, 0, i);
    }

    @Override // android.view.Menu
    public final MenuItem add(int i, int i2, int i3, CharSequence charSequence) {
        // Each item receives contextMenuInfo as it is at add time; assigning the field later does
        // not reach items already added.
        MenuItemImpl item = new MenuItemImpl(this.context, i, i2, i3, charSequence, this.contextMenuInfo);
        this.items.add(item);
        return item;
    }

    @Override // android.view.Menu
    public final MenuItem add(int i, int i2, int i3, int i4) {
        return add(i, i2, i3, this.context.getString(i4));
    }

    @Override // android.view.Menu
    public final int addIntentOptions(int i, int i2, int i3, ComponentName componentName, Intent[] intentArr, Intent intent, int i4, MenuItem[] menuItemArr) {
        return 0;
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(CharSequence charSequence) {
        return addSubMenu(0, 0, 0, charSequence);
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(int i) {
        return addSubMenu(0, 0, 0, i);
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(int i, int i2, int i3, CharSequence charSequence) {
        MenuItemImpl item = (MenuItemImpl) add(i, i2, i3, charSequence);
        // The submenu points back to its item, which getItem() returns; a top-level menu returns
        // null there.
        item.subMenu = new MenuBuilder(this.context, item);
        return item.subMenu;
    }

    @Override // android.view.Menu
    public final SubMenu addSubMenu(int i, int i2, int i3, int i4) {
        return addSubMenu(i, i2, i3, this.context.getString(i4));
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

    /**
     * Searches depth-first in insertion order, checking an item's own id before its submenu; the
     * first match wins, and null is returned when nothing matches.
     */
    @Override // android.view.Menu
    public final MenuItem findItem(int i) {
        for (MenuItemImpl item : this.items) {
            if (item.getItemId() == i) {
                return item;
            }
            if (item.getSubMenu() != null) {
                MenuItem findItem = item.getSubMenu().findItem(i);
                if (findItem != null) {
                    return findItem;
                }
            }
        }
        return null;
    }

    @Override // android.view.Menu
    public final MenuItem getItem(int i) {
        // An index outside 0 to size() - 1 throws IndexOutOfBoundsException.
        return this.items.get(i);
    }

    @Override // android.view.SubMenu
    public final MenuItem getItem() {
        return this.parentItem;
    }

    @Override // android.view.Menu
    public final boolean hasVisibleItems() {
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
    public final void removeGroup(int i) {
        // Walks backwards so a removal does not shift the indexes still to be visited.
        for (int size = this.items.size() - 1; size >= 0; size--) {
            if (((MenuItem) this.items.get(size)).getGroupId() == i) {
                this.items.remove(size);
            }
        }
    }

    @Override // android.view.Menu
    public final void removeItem(int i) {
        this.items.remove(findItem(i));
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
    public final SubMenu setHeaderIcon(int i) {
        return setHeaderIcon(this.context.getResources().getDrawable(i));
    }

    @Override // android.view.SubMenu
    public final SubMenu setHeaderIcon(Drawable drawable) {
        return this;
    }

    @Override // android.view.SubMenu
    public final SubMenu setHeaderTitle(int i) {
        return setHeaderTitle(this.context.getString(i));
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
    public final SubMenu setIcon(int i) {
        return setIcon(this.context.getResources().getDrawable(i));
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
        return this.items.size();
    }
}
