/*
 * Background step: runsOnMainThread is false, and start is the inherited version that only logs.
 */
package switcher;

/** SDK start step 6 of 7 (its own work is not in the tree; it records that it started). */
public final class SixthSwitcher extends AppSwitcher {
    @Override
    public boolean runsOnMainThread() {
        return false;
    }
}
