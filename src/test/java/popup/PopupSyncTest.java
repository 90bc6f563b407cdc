/*
 * Exercises the activation-popup sync. PopupSyncTask merges a PopupState's in-memory pending
 * popups with the list and count kept in shared preferences. PopupHandler reacts to a main-looper
 * message by resetting the stored count. The global context and the application holder are pointed
 * at the test application before the preferences store is fetched.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;

import app.utils.AndroidUtils;
import download.DownloadEvent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import runtime.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupSyncTest {
    @Test public void syncMergesPendingPopupsAndClearsTheStoredOnes() {
        GlobalContext.appContext = RuntimeEnvironment.getApplication();
        base.AppContextHolder.application = RuntimeEnvironment.getApplication();
        // The stored preferences are edited directly, so each run starts from a known list and
        // count.
        SharedPreferences store = (SharedPreferences) AndroidUtils.getActivatePopupPrefsStore().preferences;
        store.edit().putString("key_prepare_activate_popup_list", "[{\"pkg\":\"com.shop\"}]")
                .putInt("key_prepare_activate_popup_count", 1).apply();
        PopupState state = new PopupState();
        state.pendingPopups.put("com.game", "popup");

        // With a JSON list of objects and syncing false, the run empties the pending map, leaves
        // syncing false, removes the stored list and zeroes the count.
        new PopupSyncTask(state, new DownloadEvent(state, 13)).run();
        assertTrue(state.pendingPopups.isEmpty());
        assertFalse(state.syncing);
        assertEquals(0, store.getInt("key_prepare_activate_popup_count", 0));
        assertFalse(store.contains("key_prepare_activate_popup_list"));

        // Here the list holds plain strings and syncing is set beforehand. The run appends the
        // pending value after the stored entry, giving two items and a count of 2.
        store.edit().putString("key_prepare_activate_popup_list", "[\"com.shop\"]").apply();
        state.pendingPopups.put("com.game", "com.game");
        state.syncing = true;
        new PopupSyncTask(state, new DownloadEvent(state, 13)).run();
        assertEquals(List.of("com.shop", "com.game"), AndroidUtils.getActivatePopupList());
        assertEquals(2, store.getInt("key_prepare_activate_popup_count", 0));
        state.syncing = false;

        store.edit().putInt("key_prepare_activate_popup_count", 2).apply();
        new PopupHandler(Looper.getMainLooper(), state).sendMessage(Message.obtain());
        // Idling the main looper delivers the queued message, and the handler then takes the
        // stored count from 2 back to 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, store.getInt("key_prepare_activate_popup_count", 0));
    }
}
