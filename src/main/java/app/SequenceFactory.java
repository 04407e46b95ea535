/*
 * Returns one shared empty sequence when the info's count is zero or negative, and a new sequence
 * otherwise.
 */
package app;

final class SequenceFactory
{
    private static ConstructedSequence empty;

    static {
        SequenceFactory.empty = new ConstructedSequence();
        new AmountImpl();
    }

    static ConstructedSequence fromInfo(final LoadFailureInfo loadFailureInfo) {
        return (ConstructedSequence)( loadFailureInfo.count <= 0 ? SequenceFactory.empty : new ConstructedSequence(loadFailureInfo) );
    }
}
