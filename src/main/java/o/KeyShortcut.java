/*
 * Binds a command id to a key code and modifier mask, and matches key events against them.
 */
package o;

import android.view.KeyEvent;

public final class KeyShortcut {
    public final int commandId;
    private int keyCode;
    private int modifiers;

    public final boolean matches(KeyEvent keyEvent) {
        // A zero mask requires that no modifiers are held; otherwise only those modifiers may be
        // pressed.
        return keyEvent.getKeyCode() == this.keyCode && (this.modifiers == 0 ? keyEvent.hasNoModifiers() : keyEvent.hasModifiers(this.modifiers));
    }

    public KeyShortcut(int commandId, int keyCode, int modifiers) {
        this.commandId = commandId;
        this.keyCode = keyCode;
        this.modifiers = modifiers;
    }
}
