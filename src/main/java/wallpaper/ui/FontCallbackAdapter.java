package wallpaper.ui;

import android.graphics.Typeface;

import androidx.activity.result.d_2;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.g_2;
import com.google.android.material.internal.h_2;

/**
 * Kind 0 expects target to be a Chip, and any other kind an h_2. The casts below fail otherwise.
 */
public final class FontCallbackAdapter extends d_2 {
    public final Object target;
    public final int kind;

    public FontCallbackAdapter(int index,Object ta){
        super();
        target=ta;
        kind=index;
    }

    @Override
    public final void y(int reason) {
        switch (kind) {
            // For a chip, a failed font retrieval is ignored.
            case 0: break;
            default:
            {
                h_2 holder = (h_2) target;
                // d is set before notifying. get() may return null, and then only the flag
                // changes.
                holder.d = true;
                g_2 callback = (g_2) holder.e.get();
                if (callback != null) {
                    callback.a();
                }
            }
        }
    }

    @Override
    public final void z(Typeface typeface, boolean fontResolved) {
        switch (kind) {
            // A resolved font needs nothing here. Only an unresolved one marks the holder and
            // notifies.
            default: if (!fontResolved) {
                h_2 holder = (h_2) target;
                holder.d = true;
                g_2 callback = (g_2) holder.e.get();
                if (callback != null) {
                    callback.a();
               }
            }
            break;
            case 0:{
               // The text comes from the drawable when it draws text, otherwise the chip's current
               // text is reapplied. Then layout and redraw are requested.
               ChipDrawable chipDrawable = ((Chip)target).e;
               ((Chip)target).setText(chipDrawable.shouldDrawText ? chipDrawable.text : ((Chip)target).getText());
                ((Chip)target).requestLayout();
                ((Chip)target).invalidate();
            }	
       }
    }
}
