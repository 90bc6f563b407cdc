package switcher;

/** SDK start step 3 of 7 (its own work is not in the tree; it records that it started). */
public final class ThirdSwitcher extends AppSwitcher {
    @Override
    public boolean runsOnMainThread() {
        return true;
    }
}
