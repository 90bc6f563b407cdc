/*
 * Abstract pager adapter. Subclasses supply the page count, bind fragments to positions, finish
 * updates of the container and restore saved state from a Parcelable with a class loader.
 */
package viewpager.layout;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class PagerAdapterBase {
    public PagerAdapterBase() {
        new DataSetObservable();
    }

    /**
     * Number of pages the adapter provides.
     */
    public abstract int getCount();

    public abstract void bindItem(int position, Fragment fragment);

    public abstract void finishUpdate(ViewGroup container);

    public abstract void restoreState(Parcelable id, ClassLoader loader);

    public final void notifyUpdate() {
        synchronized (this) {
        }
    }
}
