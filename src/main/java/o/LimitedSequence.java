package o;

/**
 * Marker for sequences such as SkippingSequence. It adds no members.
 */
public interface LimitedSequence<T> extends ItemSequence<T> {
}
