// Stands in for the MiMo ad SDK's AdEvent (com.miui.zeus.mimo.sdk, not served by any registry):
// the event names the app reports to its event tracker.
package com.miui.zeus.mimo.sdk.utils.analytics;

public enum AdEvent {
    VIEW,
    CLICK,
    CLOSE,
    SKIP,
    VIDEO_START,
    VIDEO_FINISH,
    APP_START_DOWNLOAD,
    APP_DOWNLOAD_SUCCESS,
    APP_DOWNLOAD_FAIL,
    APP_DOWNLOAD_CANCEL,
    APP_INSTALL_START,
    APP_INSTALL_FAIL
}
