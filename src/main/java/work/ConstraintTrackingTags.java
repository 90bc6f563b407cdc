package work;

import checks.NullChecks;
import logging.WorkLogger;

public abstract class ConstraintTrackingTags {
    public static final String TAG;

    static {
        // Built once at class load. The null check fails class initialisation if the helper
        // returns null.
        String string = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr");
        NullChecks.checkNotNullExpressionValue(string, "tagWithPrefix(\"ConstraintTrkngWrkr\")");
        TAG = string;
    }
}
