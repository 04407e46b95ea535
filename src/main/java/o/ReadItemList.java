/*
 * Reads a record whose body is an unsigned 16-bit count followed by that many ReadItem entries,
 * each built from the shared ParseContext. A count of 0 gives an empty list, and the largest count
 * is 65535.
 */
package o;

import java.io.IOException;
import java.util.ArrayList;

public final class ReadItemList extends ParsedRecord {
    private int count;
    private ArrayList<ReadItem> items;

    public ReadItemList(BinaryReader binaryReader, ParseContext parseContext) throws IOException {
        super(binaryReader, parseContext);
        this.count = binaryReader.readUnsignedShort();
        this.items = new ArrayList<>(this.count);
        for (int i = 1; i <= this.count; i++) {
            this.items.add(new ReadItem(parseContext));
        }
    }

    static final class ReadItem extends ParseContext {
        public ReadItem(ParseContext parseContext) throws IOException {
            super(parseContext);
        }
    }
}
