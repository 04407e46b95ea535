/*
 * Parallel 20-slot arrays of values and timestamps, plus sum, count and index.
 */
package o;

final class SampleBuffer {
    final float[] values = new float[20];
    final long[] timestamps = new long[20];
    float sum = 0.0f;
    int count = 0;
    int index = 0;
}
