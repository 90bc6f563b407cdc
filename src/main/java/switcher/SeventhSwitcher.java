/*
 * Runs off the main thread because runsOnMainThread is false, and it keeps the base class's
 * logging start.
 */
package switcher;

/** SDK start step 7 of 7 (its own work is not in the tree; it records that it started). */
public final class SeventhSwitcher extends AppSwitcher {
    @Override
    public boolean runsOnMainThread() {
        return false;
    }
}
