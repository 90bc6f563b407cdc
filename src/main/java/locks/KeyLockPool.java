/*
 * release keeps a lock only while fewer than ten are pooled, so the eleventh and any later ones
 * are dropped.
 */
package locks;

import java.util.ArrayDeque;

/**
 * Keeps up to ten released KeyLocks for reuse.
 */
public final class KeyLockPool {
    private static final int MAX_POOL_SIZE = 10;
    public final int kind;
    public final ArrayDeque<KeyLock> pool = new ArrayDeque<>();

    public KeyLockPool(int kind) {
        this.kind = kind;
    }

    public void release(KeyLock keyLock) {
        // Locking the deque lets several threads release at the same time without corrupting it.
        synchronized (pool) {
            if (pool.size() < MAX_POOL_SIZE) {
                pool.offer(keyLock);
            }
        }
    }
}
