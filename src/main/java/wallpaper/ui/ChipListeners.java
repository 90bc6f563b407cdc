/*
 * Reads private Material members by reflection. Each call looks the member up by name, makes it
 * accessible, and reads it or invokes it on the given object. Nothing is cached, so the lookup is
 * repeated on every call.
 */
package wallpaper.ui;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.internal.TextDrawableHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Material members the chip listeners and font callback read but Material keeps private or
 * package-private: Chip's onCheckedChangeListenerInternal, ChipDrawable.shouldDrawText() and
 * TextDrawableHelper's delegate reference.
 */
final class ChipListeners {
    private ChipListeners() {
    }

    /**
     * Returns null both when the field holds no listener and when the field cannot be found or
     * read, so callers cannot tell these two cases apart.
     */
    static CompoundButton.OnCheckedChangeListener internal(Chip chip) {
        try {
            Field field = Chip.class.getDeclaredField("onCheckedChangeListenerInternal");
            field.setAccessible(true);
            return (CompoundButton.OnCheckedChangeListener) field.get(chip);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Unlike internal(), this method treats a missing or failing method as an error and wraps it
     * in IllegalStateException.
     */
    static boolean shouldDrawText(ChipDrawable drawable) {
        try {
            Method method = ChipDrawable.class.getDeclaredMethod("shouldDrawText");
            method.setAccessible(true);
            // The Boolean result is unboxed, so a null return would throw NullPointerException
            // here.
            return (Boolean) method.invoke(drawable);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static WeakReference<TextDrawableHelper.TextDrawableDelegate> delegate(TextDrawableHelper helper) {
        try {
            Field field = TextDrawableHelper.class.getDeclaredField("delegate");
            field.setAccessible(true);
            // Only the WeakReference type is checked at this cast, not its element type. The
            // referent can also have been cleared, so get() on the result may return null.
            return (WeakReference<TextDrawableHelper.TextDrawableDelegate>) field.get(helper);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
