/*
 * Reads, writes and constructs library members that are not public, all through reflection. They
 * cover the BottomSheetDialog's edge-to-edge callback and sheet, the behavior's callback list,
 * CoordinatorLayout's stored insets and status-bar flag, NavigationBarView's selection listener
 * and Glide's EngineJob. Every reflective failure (missing field, class or constructor, refused
 * access) becomes an IllegalStateException. If a library's internals differ, the first call fails
 * loudly instead of returning null. Lookups are repeated on every call; nothing is cached.
 */
package app.ads2;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationBarView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Library members MultiModeAdHandler reads or writes that the libraries keep private or
 * package-private (Material 1.4.0, coordinatorlayout, Glide 4.13.2), reached by reflection.
 */
final class LibraryMembers {
    private LibraryMembers() {
    }

    /**
     * getDeclaredField only sees fields declared on owner itself, not inherited ones, so owner
     * must be the declaring class; setAccessible lifts the private or package-private check.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The value is returned uncast; each caller casts it to the type it expects.
     */
    private static Object get(Class<?> owner, Object target, String name) {
        try {
            return field(owner, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, Object target, String name, Object value) {
        try {
            field(owner, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static BottomSheetBehavior.BottomSheetCallback edgeToEdgeCallback(BottomSheetDialog dialog) {
        return (BottomSheetBehavior.BottomSheetCallback) get(BottomSheetDialog.class, dialog, "edgeToEdgeCallback");
    }

    static void setEdgeToEdgeCallback(BottomSheetDialog dialog, BottomSheetBehavior.BottomSheetCallback callback) {
        set(BottomSheetDialog.class, dialog, "edgeToEdgeCallback", callback);
    }

    static FrameLayout bottomSheet(BottomSheetDialog dialog) {
        return (FrameLayout) get(BottomSheetDialog.class, dialog, "bottomSheet");
    }

    /** BottomSheetDialog.EdgeToEdgeCallback(View, WindowInsetsCompat), a private class. */
    static BottomSheetBehavior.BottomSheetCallback newEdgeToEdgeCallback(View sheet, WindowInsetsCompat insets) {
        try {
            // The nested class is found by its binary name, Outer$Inner, and built with the sheet
            // view and the insets.
            Constructor<?> ctor = Class.forName(BottomSheetDialog.class.getName() + "$EdgeToEdgeCallback")
                .getDeclaredConstructor(View.class, WindowInsetsCompat.class);
            ctor.setAccessible(true);
            return (BottomSheetBehavior.BottomSheetCallback) ctor.newInstance(sheet, insets);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Material 1.4.0's EdgeToEdgeCallback has no setWindow(Window): the nearest equivalent takes
     * the status bar's light/dark look from the window, as setWindow does in later releases.
     */
    static void applyToWindow(BottomSheetBehavior.BottomSheetCallback callback, Window window) {
        if (window != null) {
            // Copies whether the window's status bar currently uses the light appearance into the
            // callback's lightStatusBar field. The field is looked up on the callback's runtime
            // class. A null window leaves the callback unchanged.
            boolean light = WindowCompat.getInsetsController(window, window.getDecorView()).isAppearanceLightStatusBars();
            set(callback.getClass(), callback, "lightStatusBar", light);
        }
    }

    @SuppressWarnings("rawtypes")
    static ArrayList callbacks(BottomSheetBehavior behavior) {
        // Returns the behavior's own list object, so changes to it change which callbacks the
        // behavior calls.
        return (ArrayList) get(BottomSheetBehavior.class, behavior, "callbacks");
    }

    /**
     * Writes the field directly, so this call by itself triggers no layout pass or redraw.
     */
    static void setLastInsets(CoordinatorLayout layout, WindowInsetsCompat insets) {
        set(CoordinatorLayout.class, layout, "mLastInsets", insets);
    }

    static void setDrawStatusBarBackground(CoordinatorLayout layout, boolean draw) {
        set(CoordinatorLayout.class, layout, "mDrawStatusBarBackground", draw);
    }

    /**
     * Reads the listener currently installed on the view; null when none is set.
     */
    static NavigationBarView.OnItemSelectedListener selectedListener(NavigationBarView view) {
        return (NavigationBarView.OnItemSelectedListener) get(NavigationBarView.class, view, "selectedListener");
    }

    /**
     * Glide's package-private EngineJob built from the package-private Engine.EngineJobFactory's
     * executors, listeners and pool.
     */
    static Object newEngineJob(Object factory) {
        // The names are read in this order and their declared types form the constructor
        // signature. The order must therefore match EngineJob's constructor parameters exactly.
        String[] names = {"diskCacheExecutor", "sourceExecutor", "sourceUnlimitedExecutor", "animationExecutor",
            "engineJobListener", "resourceListener", "pool"};
        try {
            Class<?> factoryClass = factory.getClass();
            Object[] args = new Object[names.length];
            Class<?>[] types = new Class<?>[names.length];
            for (int i = 0; i < names.length; i++) {
                Field field = field(factoryClass, names[i]);
                args[i] = field.get(factory);
                types[i] = field.getType();
            }
            // getDeclaredConstructor matches types exactly, so every field's declared type must
            // equal the parameter type, or this throws and is rethrown as IllegalStateException.
            Constructor<?> ctor = Class.forName("com.bumptech.glide.load.engine.EngineJob").getDeclaredConstructor(types);
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
