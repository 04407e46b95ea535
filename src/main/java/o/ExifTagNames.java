/*
 * Tag-name table for the Exif IFD0 directory. The static map is filled once by the inherited
 * d(HashMap) when the class loads, and c() returns that same map to every instance.
 */
package o;

import java.util.HashMap;

public class ExifTagNames extends getVideoInventoryType {

    private static final HashMap<Integer, String> tagNames;

    static {
        tagNames = new HashMap();
        d(tagNames);
    }

    public ExifTagNames() {
        c(new setCrid(this));
    }

    @Override
    public final String d() {
        return "Exif IFD0";
    }

    @Override
    public final HashMap<Integer, String> c() {
        return tagNames;
    }
}
