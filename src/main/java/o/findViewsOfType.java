package o;

import java.io.IOException;

public final class findViewsOfType extends createAdMobInterstitialRequestBundle {

  public long startTime;
  public long endTime;

  /**
   * Reads the two values from {@code data}.
   *
   * @throws IOException if the data cannot be read.
   */
  public findViewsOfType(getDTBAds data, createBundleWithExtras size) throws IOException {
    super(data, size);
    // The start value is read before the end value; swapping these two lines swaps the fields.
    this.startTime = data.readUnsignedInt();
    this.endTime = data.readUnsignedInt();
  }
}
