/*
 * Each test exercises one role of MultiModeAdHandler, chosen by the int passed first to its
 * constructor. Mode 3 is the bottom-navigation menu callback, mode 5 the CoordinatorLayout insets
 * listener, and modes 23 and 21 the Glide model loader factories. The static instantiateModule is
 * the Glide module parser.
 */
package app.ads2;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.module.GlideModule;
import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class MultiModeAdHandlerTest {

    /**
     * Minimal module that is both a LibraryGlideModule and a legacy GlideModule, so
     * instantiateModule has a valid public class to create by name.
     */
    public static class Module extends com.bumptech.glide.module.LibraryGlideModule implements GlideModule {
        @Override
        public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        }
    }

    /** The bar's menu callback switches to a known tab (not consumed); an unknown item is consumed. */
    @Test
    public void bottomNavigationMenuCallback() {
        // A fully set-up MainActivity supplies navView, its fragments and currentFragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiModeAdHandler handler = new MultiModeAdHandler(3, activity.navView);
        // false means the item was not consumed, and the activity must then show liveFragment.
        assertFalse(handler.onMenuItemSelected(null, new RoboMenuItem(R.id.navigation_live)));
        assertSame(activity.liveFragment, activity.currentFragment);
        // An id with no matching tab (42) is consumed and leaves the current fragment unchanged.
        assertTrue(handler.onMenuItemSelected(null, new RoboMenuItem(42)));
        assertSame(activity.liveFragment, activity.currentFragment);
    }

    /** A GlideModule class is returned; another class is still refused. */
    @Test
    public void glideModuleParsing() {
        assertTrue(MultiModeAdHandler.instantiateModule(Module.class.getName()) instanceof Module);
        // java.lang.Object is not a GlideModule, so parsing it must fail with a RuntimeException.
        assertThrows(RuntimeException.class, () -> MultiModeAdHandler.instantiateModule("java.lang.Object"));
    }

    /** New insets reach a fitting child's behaviour, and the layout keeps them. */
    @Test
    public void coordinatorInsetsReachBehaviours() {
        CoordinatorLayout layout = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        View child = new View(layout.getContext());
        // Without fitsSystemWindows, CoordinatorLayout does not pass insets to the child's
        // behaviour.
        child.setFitsSystemWindows(true);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(10, 10);
        // A one-element array lets the anonymous behaviour record what it received.
        WindowInsetsCompat[] seen = new WindowInsetsCompat[1];
        params.setBehavior(new CoordinatorLayout.Behavior<View>() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout parent, View v, WindowInsetsCompat insets) {
                seen[0] = insets;
                return insets;
            }
        });
        layout.addView(child, params);
        // Top system inset of 24 px and zero on the other sides.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
            .setSystemWindowInsets(androidx.core.graphics.Insets.of(0, 24, 0, 0)).build();
        // Called directly, the way the framework would call the layout's insets listener.
        new MultiModeAdHandler(5, layout).onApplyWindowInsets(layout, insets);
        assertSame(insets, seen[0]);
        // assertSame on both checks means the insets must pass through unchanged, and the layout
        // must store that same object.
        assertSame(insets, layout.getLastWindowInsets());
    }

    /** Glide loader factories: bytes load as a ByteBuffer sharing the array; data URLs are handled. */
    @Test
    public void glideLoaderFactories() throws Exception {
        byte[] bytes = {1, 2};
        // Mode 23 with a second argument of 0 builds the byte-array loader. The factory argument
        // is null, so build must not touch it.
        ModelLoader bytesLoader = new MultiModeAdHandler(23, 0).build((com.bumptech.glide.load.model.MultiModelLoaderFactory) null);
        assertEquals(ByteBuffer.class, bytesLoader.buildLoadData(bytes, 1, 1, new Options()).fetcher.getDataClass());
        // convert wraps rather than copies: the ByteBuffer's backing array is the input array
        // itself.
        assertSame(bytes, ((ByteBuffer) new MultiModeAdHandler(23, 0).convert(bytes)).array());
        ModelLoader urlLoader = new MultiModeAdHandler(21).build((com.bumptech.glide.load.model.MultiModelLoaderFactory) null);
        // Only handles() is checked for the mode-21 loader, not the decoding of the base64 data.
        assertTrue(urlLoader.handles("data:image/png;base64,AQI="));
    }
}
