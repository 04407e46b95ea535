/*
 * Marker type that extends the platform Menu interface and adds no members.
 */
package o;

import android.view.Menu;

public interface AppMenu extends Menu {
}
