/*
 * Holds five ascending thresholds, with currentThresholds starting as that same array.
 */
package o;

public class ThresholdTable implements ThresholdSource {
    private final int[] THRESHOLDS = {6, 12, 17, 22, 33};
    private int[] currentThresholds;

    public ThresholdTable() {
        this.currentThresholds = THRESHOLDS;
    }
}
