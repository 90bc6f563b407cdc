/*
 * Checks that clearing the ViewModelStore that owns a NavViewModel stops and resets every loader
 * in the model's entries map, and then empties the map. The model is obtained through its own
 * viewModelFactory, so the store owns it. store.clear() is what triggers the model's onCleared.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.loader.content.Loader;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavViewModelTest {
    @Test
    public void clearingTheStoreStopsAndDropsEveryLoader() {
        ViewModelStore store = new ViewModelStore();
        NavViewModel model = new ViewModelProvider(store, NavViewModel.viewModelFactory).get(NavViewModel.class);
        Loader<Object> loader = new Loader<>(RuntimeEnvironment.getApplication());
        // The loader is started first, so that isStarted turning false proves the model stopped it
        // rather than it never running.
        loader.startLoading();
        model.entries.put(3, loader);

        store.clear();

        assertFalse(loader.isStarted());
        assertTrue(loader.isReset());
        assertEquals(0, model.entries.size());
    }
}
