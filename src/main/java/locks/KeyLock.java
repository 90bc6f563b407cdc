/*
 * ReentrantLock lets one thread take the lock again, while the counter has no synchronization of
 * its own.
 */
package locks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A disk-cache write lock for one key and the number of threads waiting for or holding it.
 */
public final class KeyLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
