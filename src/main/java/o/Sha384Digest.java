/*
 * Computes SHA-384 on top of LongWordDigest by supplying the starting state and a 48-byte output,
 * inheriting the block processing. copy and copyTo duplicate state through the superclass, so a
 * running hash can be forked.
 */
package o;

public final class Sha384Digest extends LongWordDigest {

  private Sha384Digest(
          Sha384Digest source
         )

  {

    super(source);
  }


  public Sha384Digest()

  {
  }

  @Override
  public final CopyableState copy()
  {
    return
            new Sha384Digest(
                    this);
  }

  @Override
  public final void copyTo(CopyableState sourceState)
  {
    super.copyIn((Sha384Digest) sourceState);

  }

  @Override
  public final void reset()
  {
    super.reset();

    // These are SHA-384's initial hash words, different from SHA-512's; reset loads them after
    // super.reset.
    h0 = -3766243637369397544L;
    h1 = 7105036623409894663L;
    h2 = -7973340178411365097L;
    h3 = 1526699215303891257L;
    h4 = 7436329637833083697L;
    h5 = -8163818279084223215L;
    h6 = -2662702644619276377L;
    h7 = 5167115440072839076L;
  }

  @Override
  public final int getDigestLength()
  {
    return 48;
  }

  @Override
  public final int doFinal(byte[] bArr, int arg2)
  {
    finish();

    // Only h0 to h5 are written, each as two big-endian ints, high half first: six eight-byte
    // words give 48 bytes, and h6 and h7 are dropped.
    BytePacker.intToBigEndian((int)(h0 >>> 32), bArr, arg2);
    BytePacker.intToBigEndian((int)h0, bArr, arg2 + 4);

    BytePacker.intToBigEndian((int)(h1 >>> 32), bArr, arg2 + 8);
    BytePacker.intToBigEndian((int)h1, bArr, arg2 + 12);

    BytePacker.intToBigEndian((int)(h2 >>> 32), bArr, arg2 + 16);
    BytePacker.intToBigEndian((int)h2, bArr, arg2 + 20);

    BytePacker.intToBigEndian((int)(h3 >>> 32), bArr, arg2 + 24);
    BytePacker.intToBigEndian((int)h3, bArr, arg2 + 28);

    BytePacker.intToBigEndian((int)(h4 >>> 32), bArr, arg2 + 32);
    BytePacker.intToBigEndian((int)h4, bArr, arg2 + 36);

    BytePacker.intToBigEndian((int)(h5 >>> 32), bArr, arg2 + 40);
    BytePacker.intToBigEndian((int)h5, bArr, arg2 + 44);

    // Resetting after output leaves the object ready for a new message.
    reset();

    return 48;
  }

  @Override
  public final String getAlgorithmName()
  {
    return "SHA-384";
  }
}
