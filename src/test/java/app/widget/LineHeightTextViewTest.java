/*
 * Checks that LineHeightTextView takes its line height from a text appearance, both when the
 * appearance comes through XML attributes at construction and when it is set later. Both cases are
 * compared against the dimension the style is expected to use.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import com.dalreren.biuwallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LineHeightTextViewTest {
    @Test
    public void lineHeightComesFromTheTextAppearance() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The theme is set before any view is built, so style references resolve against it.
        activity.setTheme(R.style.AppTheme);
        int expected = activity.getResources().getDimensionPixelSize(R.dimen.material_text_view_test_line_height);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight")
                .build();

        assertEquals(expected, new LineHeightTextView(activity, attrs).getLineHeight());

        // A null attribute set leaves the line height to the later setTextAppearance call.
        LineHeightTextView plain = new LineHeightTextView(activity, null);
        plain.setTextAppearance(activity, R.style.TestStyleWithLineHeight);
        assertEquals(expected, plain.getLineHeight());
    }
}
