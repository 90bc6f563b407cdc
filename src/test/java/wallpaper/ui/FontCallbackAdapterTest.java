/*
 * Tests FontCallbackAdapter, which is built with 0 and a Chip or with 1 and a TextDrawableHelper
 * and then handed font results. For the chip, a retrieved font keeps its text and asks for a new
 * layout. For the helper, a result flagged true leaves the delegate unnotified. A result flagged
 * false, or a failure, marks the text width dirty and calls the delegate's onTextSizeChange.
 */
package wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;

import com.dalreren.biuwallpapers.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.internal.TextDrawableHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FontCallbackAdapterTest {
    @Test
    public void chipReappliesItsTextWhenTheFontArrives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        Chip chip = new Chip(activity);
        chip.setText("Nature");
        new FontCallbackAdapter(0, chip).onFontRetrieved(Typeface.DEFAULT, true);
        assertEquals("Nature", chip.getText().toString());
        // A pending layout request shows that the chip was told to measure again with the new
        // font.
        assertTrue(chip.isLayoutRequested());
    }

    @Test
    public void helperMarksWidthDirtyAndNotifiesOnlyForUnresolvedOrFailedFonts() {
        // The counter is a one-element array so the anonymous delegate can increment it while the
        // test reads it.
        int[] sizeChanges = {0};
        TextDrawableHelper helper = new TextDrawableHelper(new TextDrawableHelper.TextDrawableDelegate() {
            public int[] getState() { return new int[0]; }
            public void onTextSizeChange() { sizeChanges[0]++; }
            public boolean onStateChange(int[] state) { return false; }
        });
        FontCallbackAdapter callback = new FontCallbackAdapter(1, helper);
        // Clearing the flag first means the later check proves the callback set it, not the
        // helper's construction.
        helper.setTextWidthDirty(false);
        callback.onFontRetrieved(Typeface.DEFAULT, true);
        assertEquals(0, sizeChanges[0]);
        callback.onFontRetrieved(Typeface.DEFAULT, false);
        assertTrue(helper.isTextWidthDirty());
        callback.onFontRetrievalFailed(1);
        // Two notifications are expected: one from the result flagged false and one from the
        // failure. The earlier result flagged true added none.
        assertEquals(2, sizeChanges[0]);
    }
}
