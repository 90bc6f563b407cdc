// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.click.ClickEventType (no registry serves
// the SDK): what a click on an ad area does. typeOf: areas of a download ad start the download
// when clicked on the button, others open the ad without it; CLICK_DISABLE for no ad.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, DEFAULT, CLICK_DISABLE;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        if (area == null || adInfo == null) {
            return CLICK_DISABLE;
        }
        if (!adInfo.isAppDownloadAd()) {
            return DEFAULT;
        }
        return area == ClickAreaType.TYPE_BUTTON ? CLICK_AUTO_DOWNLOAD : CLICK_NO_AUTO_DOWNLOAD;
    }
}
