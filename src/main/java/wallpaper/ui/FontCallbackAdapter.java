/*
 * Reacts to asynchronous font loading for either a Chip (kind 0) or a TextDrawableHelper (any
 * other kind). For the helper, a failed load or an unresolved font marks the cached text width
 * dirty and tells its delegate, if still present, that the text size changed. For the Chip, a
 * retrieved font re-applies its text and requests a new layout and redraw, while a failed load is
 * ignored.
 */
package wallpaper.ui;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;

/**
 * Kind 0 expects target to be a Chip, and any other kind a TextDrawableHelper. The casts below fail otherwise.
 */
public final class FontCallbackAdapter extends TextAppearanceFontCallback {
    public final Object target;
    public final int kind;

    public FontCallbackAdapter(int index,Object ta){
        super();
        target=ta;
        kind=index;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (kind) {
            // A Chip does nothing when the font fails to load.
            case 0: break;
            default:
            {
                TextDrawableHelper holder = (TextDrawableHelper) target;
                // textWidthDirty is set before notifying. get() may return null, and then only the flag
                // changes.
                holder.setTextWidthDirty(true);
                TextDrawableDelegate callback = ChipListeners.delegate(holder).get();
                if (callback != null) {
                    callback.onTextSizeChange();
                }
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolved) {
        switch (kind) {
            // Other kinds act only when fontResolved is false; a resolved font leaves the helper
            // untouched.
            default: if (!fontResolved) {
                TextDrawableHelper holder = (TextDrawableHelper) target;
                holder.setTextWidthDirty(true);
                TextDrawableDelegate callback = ChipListeners.delegate(holder).get();
                if (callback != null) {
                    callback.onTextSizeChange();
               }
            }
            break;
            case 0:{
               // The text comes from the ChipDrawable when shouldDrawText holds, and is otherwise
               // the Chip's own. requestLayout and invalidate then redo the Chip's size and
               // drawing.
               ChipDrawable chipDrawable = (ChipDrawable) ((Chip)target).getChipDrawable();
               ((Chip)target).setText(ChipListeners.shouldDrawText(chipDrawable) ? chipDrawable.getText() : ((Chip)target).getText());
                ((Chip)target).requestLayout();
                ((Chip)target).invalidate();
            }	
       }
    }
}
