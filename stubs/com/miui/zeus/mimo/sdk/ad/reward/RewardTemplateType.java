// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType (no registry
// serves the SDK): the reward-video templates. typeOf reads the ad's template type by name;
// anything else is TEMPLATE_DEFAULT. The TEMPLATE_6 forms show the app's icon and screenshots.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_DEFAULT, TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        for (RewardTemplateType type : values()) {
            if (adInfo != null && type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public boolean isNeedDownloadAppIconResource() {
        return this != TEMPLATE_DEFAULT;
    }
}
