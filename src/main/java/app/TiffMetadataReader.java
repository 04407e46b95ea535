/*
 * Registers for APP1 segments and, for each segment that passes a 6-byte preamble check, reads the
 * TIFF structure that follows into the given Metadata. processTiff reads the byte-order mark and
 * sets the reader's endianness, records the 16-bit marker, then locates the first IFD relative to
 * the start of the TIFF header and hands it to TiffReader.processIfd. Processing failures are
 * added to the handler directory's error list and are not thrown to the caller.
 */
package app;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Reads TIFF data from APP1 segments into {@link Metadata}.
 */
public final class TiffMetadataReader implements SegmentMetadataReader
{
    @Override
    public final Iterable<SegmentType> getSegmentTypes()
    {
        return Collections.singletonList(SegmentType.APP1);
    }

    @Override
    public final void readSegments(
        final Iterable<byte[]> iterable,
        final Metadata kvpDictionary,
        final SegmentType segmentType) {
        final Iterator<byte[]> iterator;
        byte[] array;

        iterator = iterable.iterator();
        while (iterator.hasNext()) {
            array = iterator.next();
            // new String(array, 0, 6) would throw on a shorter array, so such segments are
            // skipped.
            if (array.length < 6) {
                continue;
            }
            if (!new String(array, 0, 6).equals("")) {
                continue;
            }
            final ByteArrayReader contiguousReader = new ByteArrayReader(array);
            // The TIFF header starts right after the 6-byte preamble, so 6 is the base that all
            // offsets are measured from.
            processTiff(contiguousReader, kvpDictionary, 6);
        }
    }

    public static void processTiff(final IndexedReader standardIndexedCollection, final Metadata kvpDictionary, final int n)
    {
        final TiffHandler metadata = new TiffHandler(kvpDictionary, null);
        try {
            new TiffReader();
            // This is read before the byte order is known; each accepted mark is two equal bytes,
            // so it reads the same in either order.
            final short byteOrder = standardIndexedCollection.getInt16(n);
            if (byteOrder == 19789) {
                // "MM": Motorola (big-endian) byte order
                standardIndexedCollection.bigEndian = true;
            } else {
                if (byteOrder != 18761) {
                    StringBuilder sb = new StringBuilder("Unclear distinction between Motorola/Intel byte ordering: ");
                    sb.append(byteOrder);
                    throw new TiffProcessingException(sb.toString());
                }
                // "II": Intel (little-endian) byte order
                standardIndexedCollection.bigEndian = false;
            }
            metadata.setMarker(standardIndexedCollection.getUInt16(n + 2));
            // The stored offset counts from the TIFF header, so the base is added: a stored 8 with
            // n = 6 points to index 14.
            int firstIfdOffset = standardIndexedCollection.getInt32(n + 4) + n;
            if (firstIfdOffset >= standardIndexedCollection.getLength() - 1L) {
                metadata.addWarning("First IFD offset is beyond the end of the TIFF data segment -- trying default offset");
                // n + 8 is the first byte after the 8-byte header: 2 for the order mark, 2 for the
                // marker and 4 for this offset.
                firstIfdOffset = n + 8;
            }
            TiffReader.processIfd(metadata, standardIndexedCollection, new HashSet<>(), firstIfdOffset, n);
        }
        catch (TiffProcessingException exception) {
            // Both catch branches record the same message, so callers see failures only through
            // the directory's errors.
            metadata.getDirectory().errors.add("Exception processing TIFF data: " + exception.getMessage());
        }
        catch (IOException exception) {
            metadata.getDirectory().errors.add("Exception processing TIFF data: " + exception.getMessage());
        }
    }
}
