/*
 * Parses a versioned item table. It reads a 16-bit entry count for version 0 and a 32-bit count
 * otherwise, then that many length-prefixed entries. Each entry is decoded from its own byte slice
 * and stored in a map keyed by its offset field. ItemEntry picks its layout by its own version:
 * versions 0 and 1 hold offset, size and strings, and version 2 and above add a four-byte tag that
 * selects mime or uri fields.
 */
package o;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ItemTableBox extends VersionedBox
{
    private long count;
    public Map<Long, ItemEntry> entries;
    
    public ItemTableBox(final BoxReader reader, final BoxHeader header) throws IOException {
        super(reader, header);
        if (this.version == 0) {
            this.count = reader.readUnsignedShort();
        }
        else {
            this.count = reader.readUnsignedInt();
        }
        this.entries = new HashMap<Long, ItemEntry>();
        for (long i = 1; i <= this.count; ++i) {
            final BoxHeader entryHeader = new BoxHeader(reader);
            // An entry must cover at least its 8-byte header, must not be larger than the
            // enclosing box, and its payload must fit in an int so the cast below cannot overflow;
            // e.g. size 40 gives a 32-byte payload.
            if (entryHeader.size < 8L || entryHeader.size > header.size || entryHeader.size - 8L > Integer.MAX_VALUE) {
                throw new IOException("invalid item entry size: " + entryHeader.size);
            }
            // Reading the payload up front moves the outer reader by exactly the payload length,
            // whatever the entry parser then consumes.
            final ItemEntry entry = new ItemEntry(new BufferedBoxReader(reader.readBytes((int)(entryHeader.size - 8L))), entryHeader);
            // Entries sharing an offset overwrite each other, so the map can hold fewer than count
            // entries.
            this.entries.put(entry.offset, entry);
        }
    }
    
    public static final class ItemEntry extends VersionedBox
    {
        long offset;
        private long size;
        private String name;
        private String mime;
        private String data;
        private String extra;
        public String tag;
        private String uri;
        
        public ItemEntry(final BoxReader reader, final BoxHeader header) throws IOException {
            super(reader, header);
            if (this.version == 0 || this.version == 1) {
                // Each string is given the length header.size - reader.getLength() - 8, and the
                // third string is read only while that value is still positive.
                this.offset = reader.readUnsignedShort();
                this.size = reader.readUnsignedShort();
                this.name = reader.readString((int)(header.size - reader.getLength() - 8L), TextEncoding.DEFAULT);
                this.mime = reader.readString((int)(header.size - reader.getLength() - 8L), TextEncoding.DEFAULT);
                if (header.size - reader.getLength() - 8L > 0L) {
                    this.data = reader.readString((int)(header.size - reader.getLength() - 8L), TextEncoding.DEFAULT);
                }
            }
            if (this.version == 1) {
                if (header.size - 12L - 16L >= 4L) {
                    this.extra = new String(reader.readBytes(4));
                }
            }
            // Version 2 reads a 16-bit offset and version 3 a 32-bit one; any higher version
            // leaves offset at 0 but still reads size, tag and name.
            if (this.version >= 2) {
                if (this.version == 2) {
                    this.offset = reader.readUnsignedShort();
                }
                else if (this.version == 3) {
                    this.offset = reader.readUnsignedInt();
                }
                this.size = reader.readUnsignedShort();
                // The tag is four raw bytes decoded with the platform default charset, so "uri "
                // keeps its trailing space to match.
                this.tag = new String(reader.readBytes(4));
                this.name = reader.readString((int)(header.size - reader.getLength() - 8L), TextEncoding.DEFAULT);
                if (this.tag.equals("mime")) {
                    this.mime = reader.readString((int)(header.size - reader.getLength() - 8L), TextEncoding.DEFAULT);
                    if (header.size - reader.getLength() - 8L > 0L) {
                        this.extra = reader.readString((int)(header.size - reader.getLength() - 8L), TextEncoding.DEFAULT);
                        return;
                    }
                }
                else if (this.tag.equals("uri ")) {
                    final int length = (int)(header.size - reader.getLength() - 8L);
                    this.uri = new String(reader.readBytes(length));
                }
            }
        }
    }
}
