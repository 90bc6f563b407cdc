/*
 * Process-wide, lazily created store of FrameEntry items kept in insertion order; callers look up
 * an entry's position by ad id and edit the list directly.
 */
package reward.video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FrameCache {
    public static FrameCache instance;
    public List entries = new ArrayList();
    public final HashMap tags = new HashMap();

    public static FrameCache getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (FrameCache.class) {
                if (instance == null) {
                    instance = new FrameCache();
                }
            }
        }
        return instance;
    }

    public final int indexOfId(long id) {
        for (int i = 0; i < entries.size(); i++) {
            FrameEntry frameEntry = (FrameEntry) entries.get(i);
            if (frameEntry != null && frameEntry.id == id) {
                return i;
            }
        }
        return -1;
    }
}
