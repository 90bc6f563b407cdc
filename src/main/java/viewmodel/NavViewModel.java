package viewmodel;

import androidx.lifecycle.i1_2;
import androidx.navigation.k_2;
import collection.SparseObjectArray;
import support.TypeCasts;

/**
 * View model that keeps a sparse array of entries and empties it when cleared.
 */
public final class NavViewModel extends i1_2 {
    public final SparseObjectArray entries = new SparseObjectArray();

    @Override
    public final void b() {
        SparseObjectArray entries = this.entries;
        if (entries.size() > 0) {
            TypeCasts.cast(entries.valueAt(0));
            throw null;
        }
        // Nulls every slot up to count so the values can be collected, then resets count and the
        // garbage flag.
        int n2 = entries.count;
        Object[] objectArray = entries.values;
        for (int i = 0; i < n2; i++) {
            objectArray[i] = null;
        }
        entries.count = 0;
        entries.garbage = false;
    }

    public static final k_2 viewModelFactory = new k_2(0);
}
