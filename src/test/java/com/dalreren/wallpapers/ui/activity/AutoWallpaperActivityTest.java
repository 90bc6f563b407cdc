/*
 * Checks AutoWallpaperActivity's settings screen against a real WorkManager set up by
 * AutoWallpaperWorkerTest.startWork. The switch saves its flag and schedules the periodic work,
 * the category picker saves the chosen id and enqueues the one-off work, and switching off cancels
 * the periodic work. The category is saved before the activity is built, so the screen opens
 * showing it.
 */
package com.dalreren.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.service.AutoWallpaperWorker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.permission.ActivityUtils;
import contenthost.TestHost;

import static com.dalreren.wallpapers.service.AutoWallpaperWorkerTest.startWork;
import static com.dalreren.wallpapers.service.AutoWallpaperWorkerTest.wallpaper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoWallpaperActivityTest {
    private final TestHost host = new TestHost();
    private WorkManager workManager;

    @After
    public void tearDown() {
        workManager.cancelAllWork();
        host.stop();
    }

    private List<WorkInfo> work(String name) {
        try {
            // Blocks on the unique-work query and rethrows failures as AssertionError, so it can
            // be polled inside await.
            return workManager.getWorkInfosForUniqueWork(name).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The switch schedules the periodic change (which runs), the picker saves a category and
     * starts the one-off change, switching off cancels the periodic work. */
    @Test
    public void switchAndCategoryPicker() throws Exception {
        workManager = startWork(host);
        ActivityUtils.putString("key_auto_wallpaper_category_id", "s_city");
        AutoWallpaperActivity activity = Robolectric.buildActivity(AutoWallpaperActivity.class).setup().get();
        CompoundButton autoSwitch = activity.findViewById(R.id.switch_auto_wallpaper);
        // Marks the switch as pressed, as a touch would, before checking it.
        autoSwitch.setPressed(true);
        autoSwitch.setChecked(true);
        assertTrue(ActivityUtils.getBoolean("key_auto_switch_enabled", false));
        // The periodic work runs once it is scheduled; a system wallpaper being set shows that it
        // ran.
        TestHost.await(() -> wallpaper() != null);

        TestHost.await(() -> "城市".equals(activity.categoryView.getText().toString()));
        activity.findViewById(R.id.item_auto_category).performClick();
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_list);
        // The saved s_city is the second entry, so position 1 is checked; clicking position 0
        // picks s_nature, closes the dialog and updates the label.
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 0, 0);
        assertEquals("s_nature", ActivityUtils.getString("key_auto_wallpaper_category_id", null));
        assertEquals("自然", activity.categoryView.getText().toString());
        assertFalse(dialog.isShowing());
        TestHost.await(() -> work(AutoWallpaperWorker.ONCE_TAG).size() == 1);

        // Switching off clears the flag and leaves the periodic work's info in the CANCELLED
        // state.
        autoSwitch.setChecked(false);
        assertFalse(ActivityUtils.getBoolean("key_auto_switch_enabled", true));
        TestHost.await(() -> work(AutoWallpaperWorker.TAG).get(0).getState() == WorkInfo.State.CANCELLED);
    }
}
