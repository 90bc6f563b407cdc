package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.loader.content.Loader;
import androidx.collection.SparseArrayCompat;

/**
 * View model that keeps a sparse array of entries and empties it when cleared.
 */
public final class NavViewModel extends ViewModel {
    public final SparseArrayCompat<Loader<?>> entries = new SparseArrayCompat<>();

    @Override
    public final void onCleared() {
        SparseArrayCompat<Loader<?>> entries = this.entries;
        // Each loader is stopped for good: its load is cancelled, it is abandoned and reset.
        for (int index = 0; index < entries.size(); index++) {
            Loader<?> loader = entries.valueAt(index);
            loader.cancelLoad();
            loader.abandon();
            loader.reset();
        }
        // Nulls every slot up to count so the values can be collected, then empties the array.
        int n2 = entries.size();
        for (int i = 0; i < n2; i++) {
            entries.setValueAt(i, null);
        }
        entries.clear();
    }

    public static final ViewModelFactory viewModelFactory = new ViewModelFactory(0);
}
