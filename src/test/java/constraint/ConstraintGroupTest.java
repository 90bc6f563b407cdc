/*
 * Checks that a ConstraintGroup made from attributes passes its visibility and elevation on to the
 * views it references once it is added to a ConstraintLayout. Views it does not reference keep
 * their own values.
 */
package constraint;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.core.widgets.VirtualLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConstraintGroupTest {
    @Test
    public void referencedViewsTakeHelperVisibilityAndElevation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConstraintLayout layout = new ConstraintLayout(activity);
        // Each view needs an id, because the group finds its views only by id.
        View a = new View(activity), b = new View(activity), other = new View(activity);
        a.setId(View.generateViewId());
        b.setId(View.generateViewId());
        other.setId(View.generateViewId());
        layout.addView(a);
        layout.addView(b);
        layout.addView(other);
        activity.setContentView(layout);
        // The attributes give the group "gone" and an elevation of 4 px, which the referenced
        // views should take as GONE and a translationZ of 4.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.visibility, "gone")
                .addAttribute(android.R.attr.elevation, "4px")
                .build();
        // applyConstraints is left empty, so only visibility and elevation are tested.
        ConstraintGroup group = new ConstraintGroup(activity, attrs) {
            @Override
            public void applyConstraints(VirtualLayout constraintSet, int constraintId, int expandedId) {
            }
        };
        // The ids are set before the group joins the layout, and the checks read the views right
        // after addView with no further layout pass.
        group.setReferencedIds(new int[] {a.getId(), b.getId()});

        layout.addView(group);

        assertEquals(View.GONE, a.getVisibility());
        assertEquals(View.GONE, b.getVisibility());
        // other is not referenced, so it stays VISIBLE with a translationZ of 0.
        assertEquals(View.VISIBLE, other.getVisibility());
        assertEquals(4f, a.getTranslationZ(), 0f);
        assertEquals(0f, other.getTranslationZ(), 0f);
    }
}
