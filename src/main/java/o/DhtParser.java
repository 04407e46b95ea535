/*
 * Decodes each DHT segment payload into Huffman table records and adds them to one DhtSegment in
 * the metadata collection, creating that segment on first use. Each table is read as an info byte
 * (class in the high nibble, table id in the low nibble), then sixteen code-length counts, then as
 * many value bytes as those counts add up to. A read failure stops parsing the current payload and
 * records the exception message on the segment; the table count is then stored as value 1.
 */
package o;

import app.ByteReader;

import java.io.IOException;
import java.util.Collections;

public final class DhtParser implements SegmentDecoder
{
    @Override
    public final Iterable<Marker> getSegmentTypes()
    {
        return Collections.singletonList(Marker.DHT);
    }

    @Override
    public final void parse(final Iterable<byte[]> segmentBytes, final SegmentCollection metadata, Marker segmentType)
    {
        for (byte[] bytes : segmentBytes)
        {
            ByteReader reader = new ByteArrayReader(bytes);

            // The lookup runs for every payload, so all payloads share one DhtSegment and their
            // tables accumulate in one list.
            DhtSegment dhtSegment = metadata.findByType(DhtSegment.class);

            if (dhtSegment == null)
            {
                dhtSegment = new DhtSegment();
                metadata.m_entries.add(dhtSegment);
            }

            try
            {
                while (reader.getPosition() < bytes.length)
                {
                    byte info = reader.readByte();
                    DhtSegment.Table.TableClass tc = DhtSegment.Table.TableClass.fromValue((info & 0xF0) >> 4);

                    byte[] lengths = readSegmentBytes(reader, 16);

                    int sum = 0;
                    // Counts are unsigned, and the mask keeps a byte 0xFF at 255 instead of -1;
                    // for example, counts 0, 2, 3, 1 followed by twelve zeros give 6 value bytes
                    // to read.
                    for (byte length : lengths)
                        sum += length & 0xFF;

                    byte[] values = readSegmentBytes(reader, sum);

                    dhtSegment.tables.add(new DhtSegment.Table(tc, info & 0x0F, lengths, values));
                }
            }
            catch (final IOException e)
            {
                dhtSegment.errors.add(e.getMessage());
            }

            // This also runs after an error, so the stored count covers every table parsed so far,
            // from this payload and from earlier ones.
            dhtSegment.setValue(1, dhtSegment.tables.size());
        }
    }

    private static byte[] readSegmentBytes(ByteReader reader, int length) throws IOException
    {
        byte[] bytes = new byte[length];

        for (int i = 0; i < length; i++)
        {
            byte b = reader.readByte();

            // Potential marker: only a stuffed 0x00 may follow 0xFF
            if ((b & 0xFF) == 0xFF)
            {
                byte b2 = reader.readByte();

                // An 0xFF followed by 0x00 is stored as a single 0xFF and the stuffed zero is
                // dropped, so the pair fills one slot of the table.
                if (b2 != 0x00)
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Marker ").append(Marker.fromByte(b2));
                    sb.append(" found inside DHT segment");
                    throw new IOException(sb.toString());
                }
            }

            bytes[i] = b;
        }

        return bytes;
    }

}
