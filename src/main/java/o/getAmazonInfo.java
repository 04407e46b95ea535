package o;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * A latitude/longitude pair.
 */
public final class getAmazonInfo {

    public final double latitude;
    public final double longitude;

    public getAmazonInfo(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Formats a decimal degree value as degrees, minutes and seconds.
     */
    public static String formatDms(double points) {
        double[] doubles = new double[3];
        // The cast truncates toward zero and the sign is copied back, so degrees keeps the sign
        // even when it is zero. Minutes and seconds are
        // always given as positive values.
        doubles[0] = Math.copySign((int) points, points);
        points = Math.abs(points % 1 * 60);
        doubles[1] = (int) points;
        // For example, -12.5125 gives degrees -12, minutes 30 and seconds 45, formatted as -12°
        // 30' 45".
        doubles[2] = Math.abs(points % 1 * 60);

        // Each part shows at most two decimal places.
        NumberFormat formatter = new DecimalFormat("0.##");
        return String.format("%s° %s' %s\"",
                formatter.format(doubles[0]),
                formatter.format(doubles[1]),
                formatter.format(doubles[2]));
    }

    /**
     * Calculate decimal degree entry from degrees, minutes, seconds, and sign entries
     *
     * @param degrees coordinate degrees value
     * @param minutes coordinate minutes value
     * @param seconds coordinate seconds value
     * @param sign    if true, return negative value. Else, return positive value.
     * @return positive or negative Double, or null if the result is NaN
     */
    public static Double toDecimalDegrees(getDefaultDisplayAdsRequestCustomParams degrees,
                                          getDefaultDisplayAdsRequestCustomParams minutes,
                                          getDefaultDisplayAdsRequestCustomParams seconds, boolean sign) {
        // Use the magnitude of the degrees value
        double dLat = Math.abs(degrees.doubleValue());

        // Determine decimal latitude from dms
        Double chuck = dLat + (minutes.doubleValue() / 60) + (seconds.doubleValue() / 3600);

        // Any NaN component makes the sum NaN, which is returned as null.
        if (chuck.isNaN()) {
            return null;
        }
        // Only the flag sets the sign. For example, 12, 30, 45 gives 12.5125, or -12.5125 when
        // sign is true.
        if (sign)
            chuck = -chuck;
        return chuck;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final getAmazonInfo that = (getAmazonInfo) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. Those two
        // zeros are unequal here yet still hash alike.
        return 0 == Double.compare(that.latitude, latitude) && 0 == Double.compare(that.longitude, longitude);
    }

    @Override
    public final int hashCode() {
        // Zero and negative zero hash alike
        final double latitude = this.latitude;
        long longitudeBits = 0L;
        long latitudeBits;
        // -0.0 != 0.0 is false, so both zeros take the 0 branch.
        if (latitude != 0.0d) {
            latitudeBits = Double.doubleToLongBits(latitude);
        } else {
            latitudeBits = 0L;
        }
        final int hashCode = (int) (latitudeBits ^ (latitudeBits >>> 32));
        final double longitude = this.longitude;
        if (longitude != 0.0d) {
            longitudeBits = Double.doubleToLongBits(longitude);
        }
        // Each double is folded to 32 bits as in Double.hashCode, then combined with the factor
        // 31.
        return hashCode * 31 + (int) (longitudeBits ^ (longitudeBits >>> 32));
    }

    @Override
    public final String toString() {
        // The output format is "latitude, longitude", using Java's default double formatting.
        return new StringBuilder().append(latitude).append(", ").append(longitude).toString();
    }
}
