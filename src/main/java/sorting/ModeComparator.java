/*
 * A comparator that reports every pair as equal, whatever mode holds. With a stable sort such as
 * List.sort, the input order stays unchanged.
 */
package sorting;

import java.util.Comparator;

/**
 * Orders stored activate popups (mode 3). The rule is not in the tree, so every pair compares
 * equal and the stable sort keeps the popups in the order they were stored.
 */
public final class ModeComparator implements Comparator<Object> {
    public final int mode;

    public ModeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        return 0;
    }
}
