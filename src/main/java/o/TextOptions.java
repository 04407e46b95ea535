/*
 * Serializable holder for upload text options, filled from a JSON object or left at field
 * defaults, with bit 1 of flags read by shouldAppendThreadInfo.
 */
package o;

import java.io.Serializable;

public class TextOptions implements Serializable {

    public int size;
    public int flags;
    public String text;
    public int textSize;

    public boolean convertToJpeg;

    public TextOptions() {
    }

    public TextOptions(JsonParser.JsonObject json) {
        // A null json leaves every field at its Java default, so textSize is 0 there, not the 35
        // given below.
        if (json != null) {
            size = json.getInt("size", 0);
            flags = json.getInt("flags", 0);
            text = json.getString("text", null);
            textSize = json.getInt("textSize", 35);
        }
    }

    /** Flag 1: the thread's address goes with the upload. */
    public boolean shouldAppendThreadInfo() {
        return (flags & 1) != 0;
    }

    @Override
    public String toString() {
        // convertToJpeg is left out of this text form.
        return "{" +
                "size:" + size +
                ",flags:" + flags +
                ",text:" + text +
                ",textSize:" + textSize +
                "}";
    }
}
