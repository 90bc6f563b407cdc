/*
 * Builds the constraint-tracking worker log tag once at class load through Logger.tagWithPrefix,
 * failing at once if that returns null.
 */
package work;

import kotlin.jvm.internal.Intrinsics;
import androidx.work.Logger;

public abstract class ConstraintTrackingTags {
    public static final String TAG;

    static {
        String string = Logger.tagWithPrefix("ConstraintTrkngWrkr");
        Intrinsics.checkNotNullExpressionValue(string, "tagWithPrefix(\"ConstraintTrkngWrkr\")");
        TAG = string;
    }
}
