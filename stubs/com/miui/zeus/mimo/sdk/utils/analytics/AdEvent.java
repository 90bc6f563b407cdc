// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.utils.analytics.AdEvent (no registry
// serves the SDK): the ad events the tree tracks; value() is the name sent with an event.
package com.miui.zeus.mimo.sdk.utils.analytics;

public enum AdEvent {
    VIEW, CLICK, CLOSE, SKIP, VIDEO_START, VIDEO_FINISH, APP_START_DOWNLOAD, APP_DOWNLOAD_SUCCESS,
    APP_DOWNLOAD_FAIL, APP_DOWNLOAD_CANCEL, APP_INSTALL_START, APP_INSTALL_FAIL;

    public String value() {
        return name();
    }
}
