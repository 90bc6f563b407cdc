package app.work;

import checks.NullChecks;

public final class WorkDependency {
    public final String prerequisiteId;
    public final String workSpecId;

    /**
     * Only prerequisiteId is null-checked, so workSpecId is stored even when null.
     */
    public WorkDependency(String workSpecId, String prerequisiteId) {
        NullChecks.checkParameter(prerequisiteId, "prerequisiteId");
        this.workSpecId = workSpecId;
        this.prerequisiteId = prerequisiteId;
    }
}
