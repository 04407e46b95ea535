/*
 * Saves and restores a ListView scroll position as the first visible index, its pixel offset from
 * the top and an optional item id. It can also convert the value to and from a small JSON object.
 * restoreTo prefers finding the item by id and otherwise uses the stored index, clamped to the
 * list size.
 */
package o;

import android.text.TextUtils;
import android.widget.ListView;

import java.io.IOException;
import java.io.StringWriter;
import java.util.AbstractMap;

public final class ListPosition implements Cloneable {
    private int position;
    private int offsetY;
    private int itemId = -1;

    public ListPosition() {
    }

    public ListPosition(ListView list) {
        saveFrom(list);
    }

    /**
     * Input that is empty or does not start with "{" leaves the defaults in place. A missing field
     * or a parse error is swallowed, so fields read before the failure stay set. For example,
     * {"position":"5","y":"-20"} gives 5 and -20, with the id left at -1.
     */
    public ListPosition(String json) {
        if (!TextUtils.isEmpty(json) && json.startsWith("{")) {
            try {
                AbstractMap obj = JsonParser.parseString(json);
                if (!obj.containsKey("position"))
                    throw new JsonParser.MissingFieldException("position");
                this.position = Integer.parseInt((String) obj.get("position"));
                if (!obj.containsKey("y"))
                    throw new JsonParser.MissingFieldException("y");
                this.offsetY = Integer.parseInt((String) obj.get("y"));
                if (!obj.containsKey("id"))
                    throw new JsonParser.MissingFieldException("id");
                this.itemId = Integer.parseInt((String) obj.get("id"));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ListPosition) {
            var p = (ListPosition) o;
            return p.position == this.position
                    && p.offsetY == this.offsetY
                    && p.itemId == this.itemId;
        }
        return super.equals(o);
    }

    public String serialize() {
        var out = new StringWriter(100);
        try (var gen = JsonParser.getParser().createGenerator(out)) {
            gen.writeStartObject();

            gen.writeFieldName("position");
            gen.writeNumber(this.position);

            gen.writeFieldName("y");
            gen.writeNumber(this.offsetY);

            gen.writeFieldName("id");
            gen.writeNumber(this.itemId);

            gen.writeEndObject();

            gen.flush();
        } catch (IOException ignored) {
        }
        return out.toString();
    }

    /**
     * The offset is the first visible child's top, which is negative when that row is partly
     * scrolled off. The id is reset, so a later restore uses the index only.
     */
    public void saveFrom(ListView list) {
        this.position = list.getFirstVisiblePosition();
        this.offsetY = 0;
        if (list.getChildCount() > 0)
            this.offsetY = list.getChildAt(0).getTop();
        this.itemId = -1;
    }

    /**
     * With an id above 0, scans from the end for that exact id and otherwise for the last item
     * with a smaller id. For example, ids 10, 20, 30 and a target of 25 select index 1. A null
     * item also ends either scan. It returns whether an exact match was found.
     */
    public boolean restoreTo(ListView list) {
        boolean exact = false;
        if (this.itemId > 0) {
            for (int i = list.getCount() - 1; i >= 0; i--) {
                if (list.getItemAtPosition(i) == null
                        || list.getItemIdAtPosition(i) == this.itemId) {
                    this.position = i;
                    exact = true;
                    break;
                }
            }
            // IDが完全に一致する項目が見つからない場合
            if (!exact) {
                for (int i = list.getCount() - 1; i >= 0; i--) {
                    if (list.getItemAtPosition(i) == null
                            || list.getItemIdAtPosition(i) < this.itemId) {
                        this.position = i;
                        break;
                    }
                }
            }
        }
        int position = this.position;
        // Clamps an index past the end, so a stored 12 in a 10-item list becomes 9.
        if (position >= list.getCount())
            position = list.getCount() - 1;
        list.setSelectionFromTop(position, this.offsetY);
        return exact;
    }

    @Override
    public String toString() {
        // Produces a readable form with unquoted keys, which is not the JSON that serialize
        // writes.
        return "{position:" + position + ", y:" + offsetY + ", id:" + itemId + "}";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        var p = new ListPosition();
        p.position = this.position;
        p.offsetY = this.offsetY;
        p.itemId = this.itemId;
        return p;
    }
}
