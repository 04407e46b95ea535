/*
 * Holds four counters that are read from and written to a flat JSON object with the keys l, s, stx
 * and std, using Jackson's streaming parser and generator. parse reads the form that serialize
 * writes, so the key names on both sides must stay in step.
 */
package o;

import com.fasterxml.jackson.core.JsonGenerator;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class StatsRecord {
    public long lTotal;
    public long sTotal;
    public String stdLabel;
    public long stxTicks;

    public static StatsRecord parse(com.fasterxml.jackson.core.JsonParser jsonparser) throws IOException {
        // A fresh parser has no current token yet, so it is advanced once. A parser already
        // positioned on the object start is used as is.
        if (jsonparser.currentToken() == null) {
            jsonparser.nextToken();
        }
        if (jsonparser.currentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            // A non-object value is skipped whole and yields null.
            jsonparser.skipChildren();
            return null;
        }
        StatsRecord record = new StatsRecord();
        while (jsonparser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            String name = jsonparser.currentName();
            jsonparser.nextToken();
            char c = 65535;
            // This is a string switch on the key: 108, 115, 114211 and 114231 are the hash codes
            // of "l", "s", "std" and "stx", and equals guards against collisions. Any other key
            // leaves c at 65535 and is ignored.
            int hashCode = name.hashCode();
            if (hashCode != 108) {
                if (hashCode != 115) {
                    if (hashCode != 114211) {
                        if (hashCode == 114231 && name.equals("stx")) {
                            c = 3;
                        }
                    } else if (name.equals("std")) {
                        c = 2;
                    }
                } else if (name.equals("s")) {
                    c = 1;
                }
            } else if (name.equals("l")) {
                c = 0;
            }
            if (c == 0) {
                record.lTotal = jsonparser.getLongValue();
            } else if (c == 1) {
                record.sTotal = jsonparser.getLongValue();
            } else if (c == 2) {
                record.stdLabel = jsonparser.getText();
            } else if (c == 3) {
                record.stxTicks = jsonparser.getLongValue();
            }
            // Skips a nested object or array under an unknown key so the loop resumes at the next
            // field name; on scalar values it does nothing.
            jsonparser.skipChildren();
        }
        return record;
    }

    final String serialize() throws IOException {
        // Fields are written in the order l, s, stx, std. On parse, keys that are absent keep 0 or
        // null.
        try (Writer writer = new StringWriter()) {
            try (JsonGenerator serializer = JsonParser.getParser().createGenerator(writer)) {
                serializer.writeStartObject();
                serializer.writeFieldName("l");
                serializer.writeNumber(this.lTotal);
                serializer.writeFieldName("s");
                serializer.writeNumber(this.sTotal);
                serializer.writeFieldName("stx");
                serializer.writeNumber(this.stxTicks);
                serializer.writeFieldName("std");
                serializer.writeString(this.stdLabel);
                serializer.writeEndObject();
            }
            return writer.toString();
        }
    }
}
