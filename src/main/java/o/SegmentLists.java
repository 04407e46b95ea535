/*
 * Walks and extends a linked list of numbered segments without locks, and closes the list by
 * writing a shared CLOSED sentinel into the last node's next link. findSegment moves forward to
 * the first segment whose id reaches the target and is usable, appending new segments through the
 * factory when the list ends. Both methods treat the sentinel as the end of the list.
 */
package o;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SegmentLists {
    private static final AngleBracketed closedSentinel = new AngleBracketed("CLOSED");

    public static final AngleBracketed getClosedSentinel() {
        return closedSentinel;
    }

    public static final <S extends Segment<S>> Object findSegment(S segment, long id, SegmentFactory<? super Long, ? super S, ? extends S> segmentFactory) {
        while (true) {
            long currentId = segment.id;
            if (currentId >= id) {
                // At or past the target, a segment is returned unless every slot is cleaned. A
                // fully cleaned segment is still returned when it is the tail.
                if (Segment.cleanedUpdater.get(segment) != segment.getSlotCount()) {
                    return segment;
                }
                Object next = SegmentNode.getNext(segment);
                if ((next == closedSentinel ? null : (SegmentNode) next) == null) {
                    return segment;
                }
            }
            Object next = SegmentNode.getNext(segment);
            if (next == closedSentinel) {
                // A closed list yields the sentinel itself rather than a segment, so callers must
                // check the result's type.
                return closedSentinel;
            }
            Segment nextSegment = (Segment) next;
            if (nextSegment == null) {
                // The new segment gets the next id; for example, a tail with id 7 is followed by
                // id 8.
                S newSegment = segmentFactory.invoke(segment.id + 1L, segment);
                AtomicReferenceFieldUpdater nextUpdater = SegmentNode.nextUpdater;
                boolean linked = false;
                do {
                    if (nextUpdater.compareAndSet(segment, null, newSegment)) {
                        linked = true;
                        break;
                    }
                } while (nextUpdater.get(segment) == null);
                if (!linked) {
                    // Another segment was appended first; retry from the current one.
                    continue;
                }
                // Once a successor is linked, a fully cleaned current segment can be unlinked from
                // the list.
                if (Segment.cleanedUpdater.get(segment) == segment.getSlotCount()) {
                    Object linkedNext = SegmentNode.getNext(segment);
                    SegmentNode linkedNode = linkedNext == closedSentinel ? null : (SegmentNode) linkedNext;
                    if (linkedNode != null) {
                        segment.tryRemove();
                    }
                }
                segment = newSegment;
            } else {
                segment = (S) nextSegment;
            }
        }
    }

    public static final <N extends SegmentNode<N>> N closeSegment(N node) {
        N n = node;
        while (true) {
            N n2 = n;
            Object next = SegmentNode.getNext(n);
            if (next == closedSentinel) {
                return n2;
            }
            SegmentNode segmentNode = (SegmentNode) next;
            if (segmentNode == null) {
                // Only a null next link is replaced by the sentinel. If another node was appended
                // first, the loop re-reads next and moves on to it.
                if (SegmentNode.nextUpdater.compareAndSet(n, null, closedSentinel)) {
                    return n;
                }
            } else {
                n = (N) segmentNode;
            }
        }
    }
}
