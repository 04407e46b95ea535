/*
 * Builds a MediaCodecInfo video PerformancePoint from width, height and frame rate values.
 */
package o;

import android.media.MediaCodecInfo;

public final class PerformancePointFactory
{
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(final int n, final int n2, final int n3) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(n, n2, n3);
    }
    
    public static void init() {
    }
    
    public static void shutdown() {
    }
}
