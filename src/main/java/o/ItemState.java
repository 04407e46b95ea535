/*
 * Plain mutable record of an item id, state flags and a writer. toString appends the id and a
 * closing brace to the short class tag that DebugUtils starts with the class name and an opening
 * brace.
 */
package o;

import androidx.core.util.DebugUtils;

public final class ItemState<D> {
    public int itemId;
    public boolean valid;
    public boolean dirty;
    public boolean loading;
    public boolean enabled;
    public Writer<D> write;
    public boolean hidden;

    public interface Writer<D> {
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder(64);
        DebugUtils.buildShortClassTag(this, builder);
        builder.append(" id=").append(this.itemId).append("}");
        return builder.toString();
    }
}
