/*
 * Concrete sequence that builds its parts from the base class's data: an AmountImpl from the
 * amount value, and octet and bit strings from the stored bytes and bit strings. It encodes as a
 * SEQUENCE under tag 48 over its elements. serializedSize encodes each element and sums their
 * tagged sizes.
 */
package app;

import java.io.IOException;

public final class ConstructedSequence extends Sequence
{
    @Override
    final Amount createAmount() {
        AmountImpl amount = new AmountImpl(super.getAmountValue());
        return amount;
    }

    @Override
    final OctetString createCredentials() {
        ConstructedOctetString constructedOctet = new ConstructedOctetString(super.getBytes());
        return constructedOctet;
    }

    @Override
    final RequestLatency getRequestLatency() {
        // Delegates to the wrapped object, which must be a Sequence or the cast fails.
        return ((Sequence)super.getDelegate()).getRequestLatency();
    }

    @Override
    final BitString createIsDoNotSell() {
        ConstructedBitString constructedString = new ConstructedBitString(super.getBitStrings());
        return constructedString;
    }

    @Override
    final int serializedSize(final boolean b) throws IOException {
        // Fixed overhead of four bytes when the flag is set and three when it is not, to which
        // each element's size with its tag is added.
        int n;
        if (b) {
            n = 4;
        }
        else {
            n = 3;
        }
        for (int length = this.elements.length, i = 0; i < length; i++) {
            n += this.elements[i].encodeUnchecked().serializedSize(true);
        }
        return n;
    }

    @Override
    final void writeTo(final DerOutputStream derOutputStream, final boolean b) throws IOException {
        derOutputStream.writeSequence(b, 48, this.elements);
    }

    public ConstructedSequence(final LoadFailureInfo loadFailureInfo) {
        super(loadFailureInfo);
    }

    public ConstructedSequence(final SequenceElement sequenceElement) {
        super(sequenceElement);
    }

    public ConstructedSequence() {
    }
}
