/*
 * Standalone MenuItem that keeps group and item ids, order, title, icon, intent, numeric shortcut,
 * enabled, visible and checked flags, and a click listener. The remaining MenuItem features are
 * accepted but ignored: their setters return this unchanged and their getters return false, null
 * or '\0'. Setters return this for chaining, and resource-based setters resolve through the stored
 * application context.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class MenuItemImpl implements MenuItem
{
    /**
     * Application context, so the item holds no reference to an activity; setTitle(int) and
     * setIcon(int) resolve their resources through it.
     */
    private Context context;
    private Drawable icon;
    private Intent intent;
    private char numericShortcut;
    private final ContextMenu.ContextMenuInfo menuInfo;
    private int groupId;
    private int itemId;
    private int order;
    private CharSequence title;
    private boolean enabled;
    private boolean visible;
    private boolean checked;
    /**
     * Public; setOnMenuItemClickListener stores it here, but nothing in this class invokes it.
     */
    public MenuItem.OnMenuItemClickListener clickListener;
    /**
     * Public and assigned only from outside; getSubMenu returns it as it is, which may be null.
     */
    public MenuBuilder subMenu;
    
    /**
     * n is the group id and n2 the item id; every new item starts enabled, visible and unchecked.
     */
    public MenuItemImpl(final Context context, final int n, final int n2, final int order, final CharSequence title, final ContextMenu.ContextMenuInfo menuInfo) {
        this.enabled = true;
        this.visible = true;
        this.checked = false;
        this.context = context.getApplicationContext();
        this.groupId = n;
        this.itemId = n2;
        this.order = order;
        this.title = title;
        this.menuInfo = menuInfo;
    }
    
    @Override
    public final boolean collapseActionView() {
        return false;
    }
    
    @Override
    public final boolean expandActionView() {
        return false;
    }
    
    @Override
    public final ActionProvider getActionProvider() {
        return null;
    }
    
    @Override
    public final View getActionView() {
        return null;
    }
    
    @Override
    public final char getAlphabeticShortcut() {
        // No alphabetic shortcut is stored; setAlphabeticShortcut discards its argument, so this
        // stays '\0'.
        return '\0';
    }
    
    @Override
    public final int getGroupId() {
        return this.groupId;
    }
    
    @Override
    public final Drawable getIcon() {
        return this.icon;
    }
    
    @Override
    public final Intent getIntent() {
        return this.intent;
    }
    
    @Override
    public final int getItemId() {
        return this.itemId;
    }
    
    @Override
    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        return this.menuInfo;
    }
    
    @Override
    public final char getNumericShortcut() {
        return this.numericShortcut;
    }
    
    @Override
    public final int getOrder() {
        return this.order;
    }
    
    @Override
    public final SubMenu getSubMenu() {
        return this.subMenu;
    }
    
    @Override
    public final CharSequence getTitle() {
        return this.title;
    }
    
    /**
     * The condensed title is not kept; callers always get null here.
     */
    @Override
    public final CharSequence getTitleCondensed() {
        return null;
    }
    
    @Override
    public final boolean hasSubMenu() {
        // Reports false whether or not subMenu has been assigned.
        return false;
    }
    
    @Override
    public final boolean isActionViewExpanded() {
        return false;
    }
    
    @Override
    public final boolean isCheckable() {
        // isCheckable reports false, yet setChecked still records the state and isChecked returns
        // it.
        return false;
    }
    
    @Override
    public final boolean isChecked() {
        return this.checked;
    }
    
    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
    
    @Override
    public final boolean isVisible() {
        return this.visible;
    }
    
    /**
     * Action providers, action views and expand listeners are ignored; these setters only return
     * this.
     */
    @Override
    public final MenuItem setActionProvider(final ActionProvider actionProvider) {
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setActionView(final int n) {
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setActionView(final View view) {
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setAlphabeticShortcut(final char c) {
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setCheckable(final boolean b) {
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setChecked(final boolean checked) {
        this.checked = checked;
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setIcon(final Drawable icon2) {
        this.icon = icon2;
        return (MenuItem)this;
    }
    
    /**
     * Resource id 0 leaves the current icon unchanged. Any other id is loaded through ThemeStyle,
     * with n passed as both ids and tinted with the accent text color.
     */
    @Override
    public final MenuItem setIcon(final int n) {
        if (n != 0) {
            final ThemeStyle from = ThemeStyle.from(this.context);
            this.icon = from.loadIcon(n, n, from.accentTextColor);
        }
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setIntent(final Intent intent) {
        this.intent = intent;
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setNumericShortcut(final char c) {
        this.numericShortcut = c;
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setOnActionExpandListener(final MenuItem.OnActionExpandListener onActionExpandListener) {
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setOnMenuItemClickListener(final MenuItem.OnMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setShortcut(final char c, final char c2) {
        return (MenuItem)this;
    }
    
    /**
     * Does nothing; the show-as-action setting is not stored.
     */
    @Override
    public final void setShowAsAction(final int n) {
    }
    
    @Override
    public final MenuItem setShowAsActionFlags(final int n) {
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setTitle(final int n) {
        // Resolves the string through the application context, then delegates to
        // setTitle(CharSequence).
        return this.setTitle(this.context.getString(n));
    }
    
    @Override
    public final MenuItem setTitle(final CharSequence title) {
        this.title = title;
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setTitleCondensed(final CharSequence charSequence) {
        return (MenuItem)this;
    }
    
    @Override
    public final MenuItem setVisible(final boolean visible) {
        this.visible = visible;
        return (MenuItem)this;
    }
    
    @Override
    public final String toString() {
        // Example: MyMenuItem{mIsEnabled=true, mIsVisible=true, mTitle=Copy, mOrder=3,
        // mIsChecked=false}; group and item ids are not included.
        final StringBuilder sb = new StringBuilder("MyMenuItem{mIsEnabled=");
        sb.append(this.enabled);
        sb.append(", mIsVisible=");
        sb.append(this.visible);
        sb.append(", mTitle=");
        sb.append((Object)this.title);
        sb.append(", mOrder=");
        sb.append(this.order);
        sb.append(", mIsChecked=");
        sb.append(this.checked);
        sb.append('}');
        return sb.toString();
    }
}
