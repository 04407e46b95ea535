/*
 * Byte string made of several byte-array slices that read as one sequence. For n segments,
 * segmentEnds holds n cumulative end offsets followed by n start positions inside each array.
 * Methods walk the segments in order, locate a position's segment through SegmentLookup and map
 * the position into that array. Text encodings, toString, toByteArray and serialization first copy
 * everything into one contiguous ByteBufferData; digest, hashCode and equality read slice by
 * slice.
 */
package o;

import java.security.MessageDigest;
import kotlin.jvm.internal.Intrinsics;

public final class SegmentedByteString extends ByteBufferData {
    /**
     * An array may be longer than its slice; only the bytes from the recorded start, for the
     * recorded length, belong to this string.
     */
    public final transient byte[][] segments;
    // Cumulative end offsets of the segments, followed by the start position inside each segment
    public final transient int[] segmentEnds;

    public SegmentedByteString(byte[][] segments, int[] segmentEnds) {
        // The inherited data is the empty array; every override reads from segments instead.
        super(ByteBufferData.EMPTY.data);
        Intrinsics.checkNotNullParameter(segments, "");
        Intrinsics.checkNotNullParameter(segmentEnds, "");
        this.segments = segments;
        this.segmentEnds = segmentEnds;
    }

    @Override // o.ByteBufferData
    public final String base64() {
        return new ByteBufferData(copyToByteArray()).base64();
    }

    @Override // o.ByteBufferData
    public final String hex() {
        return new ByteBufferData(copyToByteArray()).hex();
    }

    @Override // o.ByteBufferData
    public final ByteBufferData toByteString() {
        return new ByteBufferData(copyToByteArray()).toByteString();
    }

    @Override // o.ByteBufferData
    public final ByteBufferData digest(String algorithm) {
        try {
            Intrinsics.checkNotNullParameter((Object) algorithm, "");
            // getInstance throws for an unknown algorithm name, and the catch rethrows it
            // unchanged.
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            int count = this.segments.length;
            int index = 0;
            int previousEnd = 0;
            while (index < count) {
                int start = this.segmentEnds[count + index];
                int end = this.segmentEnds[index];
                // Slices are fed in order, so the result equals the digest of the contiguous
                // bytes.
                messageDigest.update(this.segments[index], start, end - previousEnd);
                index++;
                previousEnd = end;
            }
            byte[] hash = messageDigest.digest();
            Intrinsics.checkNotNull(hash);
            return new ByteBufferData(hash);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // o.ByteBufferData
    public final byte[] toByteArray() {
        return copyToByteArray();
    }

    @Override // java.lang.Object
    public final String toString() {
        return new ByteBufferData(copyToByteArray()).toString();
    }

    // Serialized as a single contiguous ByteBufferData
    private final Object writeReplace() {
        ByteBufferData byteBufferData = new ByteBufferData(copyToByteArray());
        Intrinsics.checkNotNullExpressionValue(byteBufferData, "");
        return byteBufferData;
    }

    @Override // o.ByteBufferData
    public final byte getByte(int pos) {
        // Checks pos against size() for a single byte before indexing.
        ByteRanges.checkRange(this.segmentEnds[this.segments.length - 1], pos, 1L);
        int segment = SegmentLookup.segmentIndex(this, pos);
        int segmentOffset = segment == 0 ? 0 : this.segmentEnds[segment - 1];
        int[] ends = this.segmentEnds;
        byte[][] data = this.segments;
        // Position minus the segment's starting offset, plus the slice start; with [3, 5, 2, 0],
        // pos 4 reads B[1] and pos 1 reads A[3].
        return data[segment][(pos - segmentOffset) + ends[data.length + segment]];
    }

    @Override // o.ByteBufferData
    public final int size() {
        return this.segmentEnds[this.segments.length - 1];
    }

    @Override // o.ByteBufferData
    public final byte[] copyToByteArray() {
        byte[] result = new byte[size()];
        int count = this.segments.length;
        int index = 0;
        int resultPos = 0;
        int previousEnd = 0;
        while (index < count) {
            int start = this.segmentEnds[count + index];
            int end = this.segmentEnds[index];
            byte[] source = this.segments[index];
            int length = end - previousEnd;
            Intrinsics.checkNotNullParameter(source, "");
            Intrinsics.checkNotNullParameter(result, "");
            // The length argument reduces to length, and each slice lands directly after the
            // previous one in the result.
            System.arraycopy(source, start, result, resultPos, start + length - start);
            resultPos += length;
            index++;
            previousEnd = end;
        }
        return result;
    }

    @Override // o.ByteBufferData
    public final void writeTo(ByteBufferChunk buffer, int offset, int limit) {
        Intrinsics.checkNotNullParameter(buffer, "");
        // Wraps each slice's array and range in a BufferSegment and appends it after the current
        // tail of the chunk's circular list.
        int segment = SegmentLookup.segmentIndex(this, offset);
        // Captured before the loop because offset advances inside it.
        int appended = limit - offset;
        while (offset < limit) {
            int segmentOffset = segment == 0 ? 0 : this.segmentEnds[segment - 1];
            int[] ends = this.segmentEnds;
            int segmentEnd = ends[segment];
            int segmentStart = ends[this.segments.length + segment];
            // The inner expression equals segmentEnd, so each step runs to the segment end or to
            // limit, whichever comes first; for [3, 5, 2, 0], offset 1 and limit 4 take A[3..5)
            // and then B[0..1).
            int byteCount = Math.min(limit, (segmentEnd - segmentOffset) + segmentOffset) - offset;
            int start = segmentStart + (offset - segmentOffset);
            int end = start + byteCount;
            byte[] data = this.segments[segment];
            BufferSegment bufferSegment = new BufferSegment(data, start, end, true);
            // An empty chunk gets the segment as a one-element ring whose prev and next point to
            // itself.
            if (buffer.head == null) {
                bufferSegment.prev = bufferSegment;
                bufferSegment.next = bufferSegment.prev;
                buffer.head = bufferSegment.next;
            } else {
                BufferSegment head = buffer.head;
                Intrinsics.checkNotNull(head);
                // head.prev is the ring's tail, so pushing after it appends at the end.
                BufferSegment tail = head.prev;
                Intrinsics.checkNotNull(tail);
                tail.push(bufferSegment);
            }
            offset += byteCount;
            segment++;
        }
        // The chunk size grows by limit - offset, the total number of bytes appended.
        buffer.size += appended;
    }

    @Override // o.ByteBufferData
    public final boolean rangeEquals(int offset, ByteBufferData other, int limit) {
        Intrinsics.checkNotNullParameter(other, "");
        // limit acts as an end offset here: bytes [offset, limit) are compared with other starting
        // at its index 0.
        if (size() - limit >= 0) {
            int segment = SegmentLookup.segmentIndex(this, offset);
            int otherOffset = 0;
            while (offset < limit) {
                int segmentOffset = segment == 0 ? 0 : this.segmentEnds[segment - 1];
                int[] ends = this.segmentEnds;
                int segmentEnd = ends[segment];
                int segmentStart = ends[this.segments.length + segment];
                int byteCount = Math.min(limit, (segmentEnd - segmentOffset) + segmentOffset) - offset;
                // Each slice goes to other's array comparison, and otherOffset advances by the
                // same count.
                if (!other.rangeEquals(otherOffset, this.segments[segment], segmentStart + (offset - segmentOffset), byteCount)) {
                    return false;
                }
                otherOffset += byteCount;
                offset += byteCount;
                segment++;
            }
            return true;
        }
        return false;
    }

    @Override // o.ByteBufferData
    public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        Intrinsics.checkNotNullParameter(other, "");
        // Out-of-range offsets or counts return false instead of throwing.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int limit = offset + byteCount;
        int segment = SegmentLookup.segmentIndex(this, offset);
        while (offset < limit) {
            int segmentOffset = segment == 0 ? 0 : this.segmentEnds[segment - 1];
            int[] ends = this.segmentEnds;
            int segmentEnd = ends[segment];
            int segmentStart = ends[this.segments.length + segment];
            int count = Math.min(limit, (segmentEnd - segmentOffset) + segmentOffset) - offset;
            if (!ByteRanges.rangeEquals(this.segments[segment], segmentStart + (offset - segmentOffset), other, otherOffset, count)) {
                return false;
            }
            otherOffset += count;
            offset += count;
            segment++;
        }
        return true;
    }

    @Override // o.ByteBufferData
    public final boolean equals(Object other) {
        if (other != this) {
            // Any ByteBufferData with the same size and bytes is equal, however it is split into
            // segments.
            if (!(other instanceof ByteBufferData) || ((ByteBufferData) other).size() != size() || !rangeEquals(0, (ByteBufferData) other, size())) {
                return false;
            }
        }
        return true;
    }

    @Override // o.ByteBufferData
    public final int hashCode() {
        int cached = getCachedHashCode();
        // 0 means not yet computed, so content whose hash is 0 is recomputed on every call.
        if (cached != 0) {
            return cached;
        }
        int count = this.segments.length;
        int hash = 1;
        int previousEnd = 0;
        for (int index = 0; index < count; index++) {
            int start = this.segmentEnds[count + index];
            int end = this.segmentEnds[index];
            byte[] data = this.segments[index];
            int stop = (end - previousEnd) + start;
            for (int pos = start; pos < stop; pos++) {
                // The same 31 * h + b fold from 1 as over a contiguous array; bytes {1, 2} give 32
                // and then 994.
                hash = (hash * 31) + data[pos];
            }
            previousEnd = end;
        }
        setCachedHashCode(hash);
        return hash;
    }

    // Rethrows checked exceptions such as NoSuchAlgorithmException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
