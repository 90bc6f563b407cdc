/*
 * Robolectric tests for AccessibilityDelegate, which is built from an int and the widget it
 * serves. The tests pair 0 with a ViewPager, 1 with a navigation menu item, 2 with a bottom-sheet
 * dialog, 3 with a button toggle group and 4 with a checkable image button. Each test builds the
 * real widget in a themed activity. It then has the delegate fill an AccessibilityNodeInfo or an
 * AccessibilityEvent, or perform an action, and compares the outcome with the widget's own state.
 * A last test checks that DecorLayoutParams reads layout_gravity from XML attributes.
 */
package viewpager.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalreren.biuwallpapers.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccessibilityDelegateTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        // Material widgets check their context's theme when they are constructed, so the theme is
        // set in the initializer, before any test builds one.
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * Wraps a fresh platform node and lets the delegate fill it as it would for host. The tests
     * then read from it the flags the delegate set.
     */
    private static AccessibilityNodeInfoCompat nodeFor(AccessibilityDelegate delegate, View host) {
        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.wrap(AccessibilityNodeInfo.obtain());
        delegate.onInitializeAccessibilityNodeInfo(host, info);
        return info;
    }

    @Test
    public void pagerPagesByAccessibilityActions() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        // The 300 by 300 layout gives the pager a width. A ViewPager with no width reports that it
        // cannot scroll horizontally, which would hide the scroll actions.
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 300, 300);
        AccessibilityDelegate delegate = new AccessibilityDelegate(0, pager);

        // On page 0 of 3, the pager can move forward but not back. So the node must be scrollable
        // and offer ACTION_SCROLL_FORWARD only.
        AccessibilityNodeInfoCompat first = nodeFor(delegate, pager);
        assertTrue(first.isScrollable());
        assertTrue((first.getActions() & AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) != 0);
        assertEquals(0, first.getActions() & AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);

        // Performing forward moves from page 0 to page 1, and the call reports that it handled the
        // action.
        assertTrue(delegate.performAccessibilityAction(pager, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertEquals(1, pager.getCurrentItem());

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
        delegate.onInitializeAccessibilityEvent(pager, event);
        // The event reports the adapter's count of 3. Its from and to indexes both equal the
        // current page, 1.
        assertEquals(3, event.getItemCount());
        assertEquals(1, event.getFromIndex());
        assertEquals(1, event.getToIndex());
    }

    @Test
    public void sheetDismissFollowsCancelable() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(new View(activity));
        dialog.show();
        View host = new View(activity);
        // The host is an unrelated view, so the dismiss state and action can only come from the
        // dialog given to the delegate.
        AccessibilityDelegate delegate = new AccessibilityDelegate(2, dialog);

        // While the dialog is not cancelable, the node is not dismissable, the dismiss action is
        // refused and the dialog stays showing.
        dialog.setCancelable(false);
        assertFalse(nodeFor(delegate, host).isDismissable());
        assertFalse(delegate.performAccessibilityAction(host, AccessibilityNodeInfo.ACTION_DISMISS, null));
        assertTrue(dialog.isShowing());

        // Once the dialog is cancelable, the same action is accepted and closes it.
        dialog.setCancelable(true);
        assertTrue(nodeFor(delegate, host).isDismissable());
        assertTrue(delegate.performAccessibilityAction(host, AccessibilityNodeInfo.ACTION_DISMISS, null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void widgetsReportItemPositionAndCheckableState() {
        MaterialButtonToggleGroup group = new MaterialButtonToggleGroup(activity);
        MaterialButton a = new MaterialButton(activity), hidden = new MaterialButton(activity), c = new MaterialButton(activity);
        // The GONE button is left out of the positions. c is at child index 2 but is the second
        // visible button, so it reports column 1.
        hidden.setVisibility(View.GONE);
        group.addView(a);
        group.addView(hidden);
        group.addView(c);
        c.setCheckable(true);
        c.setChecked(true);
        AccessibilityNodeInfo.CollectionItemInfo item =
                nodeFor(new AccessibilityDelegate(3, group), c).unwrap().getCollectionItemInfo();
        assertEquals(1, item.getColumnIndex());
        // c was set checked, and the delegate reports that as the item being selected.
        assertTrue(item.isSelected());

        CheckableImageButton button = new CheckableImageButton(activity);
        button.setCheckable(true);
        button.setChecked(true);
        AccessibilityNodeInfoCompat buttonInfo = nodeFor(new AccessibilityDelegate(4, button), button);
        assertTrue(buttonInfo.isCheckable());
        assertTrue(buttonInfo.isChecked());
        // The checked state must reach events as well as nodes, so the same widget is checked
        // through onInitializeAccessibilityEvent.
        AccessibilityEvent event = AccessibilityEvent.obtain();
        new AccessibilityDelegate(4, button).onInitializeAccessibilityEvent(button, event);
        assertTrue(event.isChecked());

        NavigationMenuItemView navItem = new NavigationMenuItemView(activity);
        // MenuBuilder.add hands back a MenuItem, and the cast reaches the MenuItemImpl that
        // NavigationMenuItemView.initialize requires. Marking it checkable beforehand is what the
        // node's checkable flag must then mirror.
        MenuItemImpl menuItem = (MenuItemImpl) new MenuBuilder(activity).add("Home");
        menuItem.setCheckable(true);
        navItem.initialize(menuItem, 0);
        assertTrue(nodeFor(new AccessibilityDelegate(1, navItem), navItem).isCheckable());
    }

    @Test
    public void decorParamsReadGravityFromXml() {
        // The set carries width and height alongside gravity, as a layout XML entry would. Only
        // gravity is asserted.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(android.R.attr.layout_gravity, "bottom")
                .build();
        // The XML value "bottom" must come through as Gravity.BOTTOM on the params' gravity field.
        assertEquals(Gravity.BOTTOM, new DecorLayoutParams(activity, attrs).gravity);
    }
}
