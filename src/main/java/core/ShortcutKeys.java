package core;

import android.view.KeyEvent;

import java.util.ArrayList;

import o.KeyShortcut;

/**
 * The key bindings of one shortcut location (a section of the shortcut help text). A key that
 * has no binding here is looked up in the parent location's bindings, e.g. "list.res" falls back
 * to "list".
 */
public final class ShortcutKeys {
    public final String header;
    public final ShortcutKeys parent;
    public final ArrayList<KeyShortcut> bindings = new ArrayList<>();

    public ShortcutKeys(String header, ShortcutKeys parent) {
        this.header = header;
        this.parent = parent;
    }

    /**
     * The command id bound to the event's key and modifiers, or 0 if neither this location nor
     * its parents bind it.
     */
    public final int getCommandId(KeyEvent event) {
        for (KeyShortcut shortcut : bindings) {
            if (shortcut.matches(event)) {
                return shortcut.commandId;
            }
        }
        if (parent != null) {
            return parent.getCommandId(event);
        }
        return 0;
    }

    /** Gets the command id of a bound key first; true when it handled the command. */
    public interface OnShortcutKeyListener {
        boolean test(android.view.View view, int commandId);
    }
}
