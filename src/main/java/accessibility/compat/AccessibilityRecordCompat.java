/*
 * Static pass-throughs that read and write an AccessibilityRecord's maximum horizontal and
 * vertical scroll offsets. Each method forwards straight to the record, so a null record throws
 * NullPointerException.
 */
package accessibility.compat;

import android.view.accessibility.AccessibilityRecord;

/**
 * Helper for accessing features in AccessibilityRecord.
 */
public abstract class AccessibilityRecordCompat {
    public static int getMaxScrollX(AccessibilityRecord record) {
        return record.getMaxScrollX();
    }

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    public static int getMaxScrollY(AccessibilityRecord record) {
        return record.getMaxScrollY();
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }
}
