/*
 * Handles JPEG DNL segments. For each segment it looks up the SOF record already in the
 * dictionary. If that record's entry 1 is missing or zero, it fills the entry from the segment's
 * first unsigned 16-bit value.
 */
package o;

import java.io.IOException;
import java.util.Collections;

public final class DnlSegmentChecker implements SegmentRule {
    @Override // o.SegmentRule
    public final Iterable<SegmentTarget> requiredTargets() {
        return Collections.singletonList(SegmentTarget.DNL);
    }

    @Override // o.SegmentRule
    public final void checkSegments(Iterable<byte[]> iterable, SegmentDictionary dictionary, SegmentTarget target) {
        for (byte[] segmentBytes : iterable) {
            SofSegmentInfo sofInfo = (SofSegmentInfo) dictionary.findByType(SofSegmentInfo.class);
            if (sofInfo == null) {
                ErrorSegmentInfo error = new ErrorSegmentInfo();
                // The SOF lookup is repeated per segment, so every DNL segment seen without a SOF
                // record adds its own error record.
                dictionary.entries.add(error);
                error.messages.add("DNL segment found without SOFx - illegal JPEG format");
            } else {
                ByteArrayReader reader = new ByteArrayReader(segmentBytes);
                try {
                    // Only fill in the value when the SOF segment left it unset.
                    Number integer = sofInfo.get(1);
                    if (integer == null || integer.intValue() == 0) {
                        sofInfo.put(1, Integer.valueOf(reader.readUnsignedShort()));
                    }
                } catch (IOException e) {
                    // A failed read is reported on the SOF record instead of being thrown, and the
                    // remaining segments are still checked.
                    sofInfo.messages.add(e.getMessage());
                }
            }
        }
    }
}
