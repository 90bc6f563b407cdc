package wallpaper.ui;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import java.lang.reflect.Field;

/** Chip's own checked-change listener, which Material keeps private (onCheckedChangeListenerInternal). */
final class ChipListeners {
    private ChipListeners() {
    }

    static CompoundButton.OnCheckedChangeListener internal(Chip chip) {
        try {
            Field field = Chip.class.getDeclaredField("onCheckedChangeListenerInternal");
            field.setAccessible(true);
            return (CompoundButton.OnCheckedChangeListener) field.get(chip);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
