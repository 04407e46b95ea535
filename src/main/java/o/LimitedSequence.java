/*
 * Sequence subtype that declares no members of its own; SkippingSequence implements it.
 */
package o;

import kotlin.sequences.Sequence;

public interface LimitedSequence<T> extends Sequence<T> {
}
