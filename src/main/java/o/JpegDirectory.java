/*
 * Metadata directory named JFIF whose tag-name map links six numeric tag ids to readable names.
 * The map is built once in the static initializer and shared by every instance. Each instance also
 * gets a JpegDescriptor bound to itself at construction.
 */
package o;

import java.util.HashMap;

public final class JpegDirectory extends MetadataDirectory {
    private static final HashMap<Integer, String> TAG_NAMES;

    @Override // o.MetadataDirectory
    public final String getName() {
        return "JFIF";
    }

    @Override // o.MetadataDirectory
    public final HashMap<Integer, String> getTagNameMap() {
        // Returns the shared static map itself, so a change made through it is seen by all
        // instances.
        return TAG_NAMES;
    }

    static {
        HashMap<Integer, String> map = new HashMap<>();
        TAG_NAMES = map;
        map.put(5, "Version");
        TAG_NAMES.put(7, "Resolution Units");
        TAG_NAMES.put(10, "Y Resolution");
        TAG_NAMES.put(8, "X Resolution");
        TAG_NAMES.put(12, "Thumbnail Width Pixels");
        TAG_NAMES.put(13, "Thumbnail Height Pixels");
    }

    public JpegDirectory() {
        setDescriptor(new JpegDescriptor(this));
    }
}
