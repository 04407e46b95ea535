/*
 * Single-method contract that receives an Android Menu to prepare.
 */
package o;

import android.view.Menu;

public interface MenuPreparer {
    void prepareMenu(Menu menu);
}
