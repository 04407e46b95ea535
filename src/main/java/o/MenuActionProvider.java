package o;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * Base class for providers of the action view of a menu item.
 */
public abstract class MenuActionProvider {

    private final Context context;
    private MenuCallback menuCallback;
    private Listener listener;

    /**
     * Constructs an action provider with a given context.
     *
     * @param context The context of this provider.
     */
    public MenuActionProvider(Context context) {
        this.context = context;
    }

    /**
     * forItem is ignored. Every call returns a fresh view from createView, whatever item asks for
     * it.
     */
    public View getActionView(MenuItem forItem) {
        return createView();
    }

    /**
     * Creates the view associated with this action provider.
     *
     * @return The view of this action provider.
     */
    public abstract View createView();

    /**
     * @return {@code false} unless overridden.
     */
    public boolean overridesItemView() {
        return false;
    }

    /**
     * Sets the menu callback associated with this action provider.
     *
     * @param menuCallback The menu callback.
     */
    public void setMenuCallback(MenuCallback menuCallback) {
        // The callback is only stored here and cleared by reset. None of the methods in this class
        // invoke it.
        this.menuCallback = menuCallback;
    }

    /**
     * @return {@code true} unless overridden.
     */
    public boolean isVisible() {
        return true;
    }

    /**
     * @return {@code false} unless overridden.
     */
    public boolean isCollapsible() {
        return false;
    }

    /**
     * @return {@code false} unless overridden.
     */
    public boolean hasSubMenu() {
        return false;
    }

    /**
     * Lets the action provider fill in the sub menu.
     *
     * @param subMenu The sub menu.
     */
    public void onPrepareSubMenu(SubMenu subMenu) {
        // Can be overridden
    }

    /**
     * Sets the listener of this action provider.
     *
     * @param listener The listener.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener and the menu callback.
     */
    public void reset() {
        // After reset the provider holds neither reference. setListener and setMenuCallback must
        // be called again to restore them.
        this.listener = null;
        this.menuCallback = null;
    }

    /**
     * Listener of this action provider.
     */
    public interface Listener {
        void onChanged();
    }

    /**
     * Callback to the menu.
     */
    public interface MenuCallback {
    }
}
