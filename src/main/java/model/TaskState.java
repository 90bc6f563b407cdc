/*
 * The smallest contract for a task's listener state: an id to key it by, and a hook that loads
 * breakpoint info into it.
 */
package model;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

/** okdownload's ListenerModelHandler.ListenerModel: per-task state of a download listener. */
public interface TaskState {
    int getId();

    void setInfo(BreakpointInfo info);
}
