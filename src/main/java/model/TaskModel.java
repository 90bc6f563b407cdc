/*
 * Holds one download task's progress: flags, block count, total length and bytes so far. setInfo
 * fills them from okdownload breakpoint info.
 */
package model;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.util.concurrent.atomic.AtomicLong;

/** okdownload's Listener1Assist.Listener1Model: started/resumed flags, block count, offset, length. */
public class TaskModel implements TaskState {
    public final int id;
    public boolean started;
    public boolean resumed;
    /**
     * volatile, unlike the other flags, so a write on one thread is seen by readers on other
     * threads.
     */
    public volatile boolean firstConnect;
    public int blockCount;
    public long totalLength;
    /**
     * Atomic, so the byte count can be changed and read across threads without a lock.
     */
    public final AtomicLong offset = new AtomicLong();

    public TaskModel(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    /** Listener1Model.onInfoValid: takes block count, length and offset from the breakpoint info. */
    @Override
    public void setInfo(BreakpointInfo info) {
        blockCount = info.getBlockCount();
        totalLength = info.getTotalLength();
        // Replaces the offset rather than adding to it, using the total already written according
        // to the breakpoint info.
        offset.set(info.getTotalOffset());
    }
}
