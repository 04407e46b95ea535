/*
 * Holds a location, a list of entries, an adapter and a name in final fields. The nested read
 * class carries the same fields in mutable form, with a null location and adapter, an empty
 * ArrayList and an empty name as defaults.
 */
package o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class getAdvertisingIdentifierInfo {
    public final getLocationInComputeMode location;
    public final List<hasLocationCoarsePermission> entries;
    public final newAdapter adapter;
    public final String name;

    static {
        // Builds a default instance; the result is not kept
        read builder = new read();
        new getAdvertisingIdentifierInfo(builder.location, Collections.unmodifiableList(builder.entries), builder.adapter, builder.name);
     }

     /**
      * The list is stored as passed, neither copied nor wrapped, so any unmodifiable wrapping is
      * up to the caller, as the static block does.
      */
     public getAdvertisingIdentifierInfo(getLocationInComputeMode location, List<hasLocationCoarsePermission> entries, newAdapter adapter, String name) {
         this.location = location;
         this.entries = entries;
         this.adapter = adapter;
         this.name = name;
     }

     public static final class read {
         public getLocationInComputeMode location;
         public List<hasLocationCoarsePermission> entries;
         public newAdapter adapter;
         public String name;

         public read() {
             location = null;
             entries = new ArrayList<>();
             adapter = null;
             name = "";
         }
     }
}
