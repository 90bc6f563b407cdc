/*
 * Helpers for ad views: inflating a layout and optionally attaching it, tagging and reading click
 * areas, and a pulse animation. The click-area tag is stored under a resource id that is looked up
 * by name on each call, so findClickArea and clickAreaOf depend on the same name.
 */
package runtime;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/** The SDK's view helpers: inflating its layouts and tagging the clickable areas of an ad view. */
public final class SdkViews {
    /** Inflates layoutId and adds it to parent when there is one (with params when given). */
    public static View inflate(Context context, int layoutId, ViewGroup parent, ViewGroup.LayoutParams params) {
        // Inflating with attachToRoot false returns the new view itself rather than parent. Parent
        // still supplies the layout params for the root, and the view is added by hand below.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // With a null parent, the view is only inflated and is returned detached.
        if (parent != null) {
            if (params != null) {
                parent.addView(view, params);
            } else {
                parent.addView(view);
            }
        }
        return view;
    }

    /** Inflates layoutId for parent, adding it there when attach is set; gives the inflated view. */
    public static View inflateInto(ViewGroup parent, int layoutId, boolean attach) {
        // parent must not be null, because its context drives the inflater.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return view;
    }

    /** The view with this id under root, tagged as the given click area; null when absent. */
    public static View findClickArea(View root, int id, ClickAreaType type) {
        View view = root.findViewById(id);
        if (view != null) {
            // The tag key must be a real resource id. If getIdentifier returned 0, setTag would
            // throw IllegalArgumentException.
            view.setTag(SdkResources.id("mimo_click_area_type_id"), type.getTag());
        }
        return view;
    }

    /** The click area a view was tagged with, or null. */
    public static ClickAreaType clickAreaOf(View view) {
        Object tag = view == null ? null : view.getTag(SdkResources.id("mimo_click_area_type_id"));
        // Any other object stored under the key, or no tag at all, gives null.
        return tag instanceof ClickAreaType ? (ClickAreaType) tag : null;
    }

    /** Pulses the download button to draw the eye, repeating until the view goes away. */
    public static void startAttention(View view) {
        if (view == null) {
            return;
        }
        // Scales both axes from 1 to 1.08 and back, an 8% swell that returns to normal size in
        // each 1200 ms cycle.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f));
        pulse.setDuration(1200);
        // The animator is neither returned nor stored, so callers cannot cancel it directly, and
        // each call starts another one on top.
        pulse.setRepeatCount(ObjectAnimator.INFINITE);
        pulse.start();
    }
}
