/*
 * Holds one view registered as a friendly obstruction, its purpose, and the view's canonical class
 * name, which is null for anonymous or local view classes.
 */
package o;

import android.view.View;

public final class ObstructionEntry {
    public final String description;
    public final ViewReference friendlyView;
    public final ObstructionPurpose purpose;
    public final String viewClassName;

    public ObstructionEntry(View view, ObstructionPurpose purpose, String detail) {
        this.friendlyView = new ViewReference(view);
        this.viewClassName = view.getClass().getCanonicalName();
        this.purpose = purpose;
        this.description = null;
    }
}
