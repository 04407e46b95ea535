/*
 * Callback interface that takes a coroutine Segment and an int.
 */
package o;

import kotlinx.coroutines.internal.Segment;

public interface SegmentErrorListener {
    void onSegmentError(Segment<?> segment, int i);
}
