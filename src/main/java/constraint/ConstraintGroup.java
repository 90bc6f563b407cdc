/*
 * Lets a ConstraintLayout helper hand its own visibility and elevation to the views it references
 * in its parent layout. init records which of the two attributes the XML declared.
 * onAttachedToWindow uses those flags to copy the helper's visibility to each found view and to
 * add its elevation to each view's translationZ. Later setVisibility and setElevation calls, and
 * each pre-layout pass, go through the inherited applyLayoutFeatures, and subclasses supply
 * applyConstraints.
 */
package constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.constraintlayout.core.widgets.VirtualLayout;

public abstract class ConstraintGroup extends ConstraintHelper {
    /**
     * init sets these when the attribute is present in the XML, and onAttachedToWindow does
     * nothing while both are false.
     */
    public boolean useVisibility;
    public boolean useElevation;


    public ConstraintGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            // getIndex returns the position of a found attribute within groupAttrs, and that
            // position is what the checks below compare.
            TypedArray a = getContext().obtainStyledAttributes(attrs, ConstraintStyleables.groupAttrs);
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                // index 6 is android:visibility, index 22 is android:elevation
                if (attr == 6) {
                    this.useVisibility = true;
                } else if (attr == 22) {
                    this.useElevation = true;
                }
            }
            // Recycling releases the TypedArray, so it has to come after the loop has finished
            // reading it.
            a.recycle();
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        // Re-applies the inherited layout features so that the new elevation is handled after the
        // view's own value has changed.
        applyLayoutFeatures();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useVisibility || this.useElevation) {
            ViewParent parent = getParent();
            // getViewById is only reachable through a ConstraintLayout, so any other parent leaves
            // the referenced views untouched.
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout layout = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // mCount, not the array length, bounds the loop. Ids with no matching
                // child in this layout are skipped.
                for (int i = 0; i < this.mCount; i++) {
                    int id = this.mIds[i];
                    View view = layout.getViewById(id);
                    if (view != null) {
                        if (this.useVisibility) {
                            view.setVisibility(visibility);
                        }
                        // The elevation is added rather than assigned, so an elevation of 4 on a
                        // view whose translationZ is 2 gives 6. Each further attach adds it again,
                        // and an elevation of zero or less changes nothing.
                        if (this.useElevation && elevation > 0.0f) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyLayoutFeatures();
    }

    @Override
    public final void updatePreLayout(ConstraintLayout container) {
        // The container is passed on before each layout pass, and being final, subclasses cannot
        // skip this step.
        applyLayoutFeatures(container);
    }

    public abstract void applyConstraints(VirtualLayout constraintSet, int constraintId, int expandedId);
}
