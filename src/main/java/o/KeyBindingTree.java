/*
 * Maps key presses to command ids through a chain of binding lists in which each tree falls back
 * to its parent.
 */
package o;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

public class KeyBindingTree {
    public ArrayList<KeyShortcut> bindings;
    private final String name;
    private KeyBindingTree parent;

    private KeyBindingTree(String name) {
        bindings = new ArrayList<>();
        this.name = name;
    }

    public KeyBindingTree(String name, KeyBindingTree parent) {
        this(name);
        this.parent = parent;
    }

    // Falls back to the parent tree when no binding here yields a command.
    public final int resolveKey(KeyEvent event) {
        // 0 means no command; only key-down events are matched, so any other action yields 0.
        int commandId = 0;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first matching shortcut in list order wins, so earlier bindings shadow later
            // ones for the same key.
            for (KeyShortcut shortcut : bindings) {
                if (shortcut.matches(event)) {
                    commandId = shortcut.commandId;
                    break;
                }
            }

            if (commandId == 0 && parent != null) {
                return parent.resolveKey(event);
            }
        }

        return commandId;
    }

    public interface ViewPredicate {
        boolean test(View view, int value);
    }
}
