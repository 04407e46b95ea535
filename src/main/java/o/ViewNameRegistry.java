/*
 * Holds tables linking views and names in both directions, plus per-view records, sets of views
 * and names, reserved names, a name-to-name map and a weak map. No methods act on them here.
 */
package o;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class ViewNameRegistry {
    boolean initialized;
    final HashMap<View, String> viewToName = new HashMap<>();
    final HashMap<View, ViewRecord> viewToState = new HashMap<>();
    final HashMap<String, View> nameToView = new HashMap<>();
    final HashSet<View> views = new HashSet<>();
    final HashSet<String> names = new HashSet<>();
    final HashSet<String> reservedNames = new HashSet<>();
    final HashMap<String, String> nameMapping = new HashMap<>();
    final WeakHashMap tagMap = new WeakHashMap();

    /**
     * Pairs an owner with a list of names, starting with the name given at construction.
     */
    public static final class ViewRecord {
        final ArrayList<String> names = new ArrayList<>();
        final ViewOwner owner;

        public ViewRecord(ViewOwner title, String subTitle) {
            this.owner = title;
            this.names.add(subTitle);
        }
    }
}
