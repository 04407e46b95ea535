/*
 * Holds one shortcut choice: the label shown in the list, the title given to the shortcut, its
 * icon resource and the intent it launches.
 */
package o;

import android.content.Intent;

public final class ShortcutItem {
    public Intent intent;

    private String label;
    public int iconResId;
    public String title;

    public ShortcutItem(String name, String title, int resId) {
        this.label = name;
        this.title = title;
        this.iconResId = resId;
    }

    /**
     * ArrayAdapter shows each item through toString, so the list displays the label rather than
     * the title.
     */
    @Override
    public final String toString() {
        return this.label;
    }
}
