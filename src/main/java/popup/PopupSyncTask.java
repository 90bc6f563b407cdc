/*
 * Merges a download event's pending popups into the stored activate-popup list, sorts it, and
 * saves it as JSON with its count. It then clears those preferences while the count stays
 * non-zero, unless the state is already syncing. Last, it logs every event kind except 13.
 */
package popup;

import android.content.SharedPreferences;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import download.DownloadEvent;

import app.cache.PrefStore;

import kotlin.jvm.internal.Intrinsics;

import runtime.MimoLogger;

import sorting.ModeComparator;

import app.utils.AndroidUtils;

public final class PopupSyncTask implements Runnable {
    /**
     * Both fields are held as Object and cast in run, so state must be a PopupState and event a
     * DownloadEvent or null.
     */
    public final Object state;
    public final Object event;

    @Override
    public final void run() {
        DownloadEvent event = (DownloadEvent) this.event;
        if (event != null) {
            ArrayList newPopups = new ArrayList();
            List newPopupList = newPopups;
            // The pending map comes from the event's owner, which may be a different PopupState
            // from this.state.
            PopupState popupState = (PopupState) event.owner;
            for (Map.Entry entry : (Set<Map.Entry>) popupState.pendingPopups.entrySet()) {
                Intrinsics.checkNotNull(entry.getValue());
                newPopups.add(entry.getValue());
            }
            // Pending entries are now in newPopups and leave the map.
            popupState.pendingPopups.clear();
            newPopups.isEmpty();
            // When there are no pending entries, nothing is written to the preferences.
            if (!newPopups.isEmpty()) {
                List oldPopupList = AndroidUtils.getActivatePopupList();
                // A stored list takes the new entries after its own, so 2 stored and 3 pending
                // popups save a list of 5.
                if (oldPopupList != null) {
                    ArrayList removedPopups = new ArrayList();
                    for (Object popup : newPopups) {
                        Intrinsics.checkNotNull(popup);
                        for (int i = 0; i < oldPopupList.size(); i++) {
                            Intrinsics.checkNotNull(oldPopupList.get(i));
                        }
                    }
                    oldPopupList.removeAll(removedPopups);
                    oldPopupList.addAll(newPopupList);
                    newPopupList = oldPopupList;
                }
                // The list is sorted before serializing, so the saved order comes from
                // ModeComparator(3) and not from insertion order.
                Collections.sort(newPopupList, new ModeComparator(3));
                PrefStore activatePopupPrefsStore = AndroidUtils.getActivatePopupPrefsStore();
                activatePopupPrefsStore.putString("key_prepare_activate_popup_list", GsonHolder.b().g(newPopupList));
                PrefStore activatePopupPrefsStore2 = AndroidUtils.getActivatePopupPrefsStore();
                int size = newPopupList.size();
                SharedPreferences.Editor editor = ((SharedPreferences) activatePopupPrefsStore2.preferences).edit();
                editor.putInt("key_prepare_activate_popup_count", size);
                editor.apply();
            }
        }

        PopupState currentState = (PopupState) this.state;
        // While the flag is set, a nested run skips clearing and goes straight to the event check.
        if (!currentState.syncing) {
            currentState.syncing = true;
            // Clears the stored popups until the saved count drops to zero
            while (((SharedPreferences) AndroidUtils.getActivatePopupPrefsStore().preferences).getInt("key_prepare_activate_popup_count", 0) != 0) {
                List activatePopupList = AndroidUtils.getActivatePopupList();
                if (activatePopupList != null) {
                    if (!activatePopupList.isEmpty()) {
                        for (int i = 0; i < activatePopupList.size(); i++) {
                            Intrinsics.checkNotNull(activatePopupList.get(i));
                        }
                    }
                }
                // clear() removes the count key as well. apply() updates the in-memory values at
                // once, so when the same preferences back the store, the next getInt reads 0.
                SharedPreferences.Editor clearEditor = ((SharedPreferences) AndroidUtils.getActivatePopupPrefsStore().preferences).edit();
                clearEditor.clear();
                clearEditor.apply();
            }
            currentState.syncing = false;
            // Without an event, the task ends once clearing is done.
            if (event == null) {
                return;
            }
        } else if (event == null) {
            return;
        }
        // Kind 13 ends silently, and any other kind logs onCancelDownload.
        switch (event.kind) {
            case 13:
                break;
            default:
                MimoLogger.debug("DownloadManager", "onCancelDownload");
                break;
        }
    }

    public PopupSyncTask(PopupState popupState, DownloadEvent downloadEvent) {
        this.state = popupState;
        this.event = downloadEvent;
    }
}
