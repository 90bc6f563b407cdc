// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType
// (no registry serves the SDK): the interstitial templates the tree switches on.
package com.miui.zeus.mimo.sdk.ad.interstitial;

public enum InterstitialTemplateType {
    TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL, TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL
}
