package o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemGroup {
    public final List<Item> items;
    public final String name;

    // Builds a default instance from an empty builder; the result is not kept
    static {
        Builder builder = new Builder();
        new ItemGroup(builder.name, Collections.unmodifiableList(builder.items));
    }

    /**
     * Defaults are an empty name and an empty, mutable list.
     */
    public static final class Builder {
        public List<Item> items = new ArrayList<>();
        public String name = "";
    }

    /**
     * The list is stored as given, so later changes to it show through items.
     */
    public ItemGroup(String name, List<Item> items) {
        this.name = name;
        this.items = items;
    }
}
