/*
 * Supplies static helpers that set the maximum horizontal and vertical scroll values on an
 * AccessibilityRecord. It also defines deprecated equality and hashing based on a wrapped record
 * field.
 */
package o;

import android.view.accessibility.AccessibilityRecord;

public class ScrollLimits
{
    private AccessibilityRecord record;
    
    public static void setScrollXLimit(final AccessibilityRecord accessibilityRecord, final int value) {
        accessibilityRecord.setMaxScrollX(value);
    }
    
    public static void setScrollYLimit(final AccessibilityRecord accessibilityRecord, final int value) {
        accessibilityRecord.setMaxScrollY(value);
    }
    
    @Override
    @Deprecated
    public int hashCode() {
        int hashCode;
        // A null record hashes to 0, which matches equals, where two null records compare equal.
        if (this.record == null) {
            hashCode = 0;
        }
        else {
            hashCode = this.record.hashCode();
        }
        return hashCode;
    }
    
    @Deprecated
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is not final, so instanceof also admits subclasses here.
        if (!(obj instanceof ScrollLimits)) {
            return false;
        }
        final ScrollLimits scrollLimits = (ScrollLimits)obj;
        boolean equals;
        if (this.record == null) {
            equals = (scrollLimits.record == null);
        }
        else {
            // Delegates to the record's own equals; a null record on the other side yields false
            // here.
            equals = this.record.equals(scrollLimits.record);
        }
        return equals;
    }
}
