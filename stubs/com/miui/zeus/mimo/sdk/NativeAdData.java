// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.NativeAdData (no registry serves the SDK):
// the read-only view of one native ad, with only the getters the tree implements.
package com.miui.zeus.mimo.sdk;

import java.util.List;

public interface NativeAdData {
    int getAdType();

    int getAdStyle();

    String getAppDeveloper();

    String getAppName();

    String getAppPermission();

    String getAppPrivacy();

    String getAppVersion();

    String getButtonText();

    String getAdMark();

    String getDesc();

    String getIconUrl();

    List getImageList();

    String getTitle();

    String getVideoUrl();
}
