/*
 * Builds, at class load, a lookup from each InterstitialTemplateType ordinal to a fixed case
 * number from 1 to 4, so a switch over that enum can branch on plain ints.
 */
package runtime;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;

/**
 * Switch table that maps {@link InterstitialTemplateType} constants to case numbers.
 */
public abstract class InterstitialTemplateOrdinals {
    /**
     * Sized to the enum's constant count at run time; an ordinal with no entry stays 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$com$miui$zeus$mimo$sdk$ad$interstitial$InterstitialTemplateType = new int[InterstitialTemplateType.values().length];

    static {
        // Each entry has its own try, so a constant absent from the enum at run time leaves only
        // its own slot at 0.
        try {
            $SwitchMap$com$miui$zeus$mimo$sdk$ad$interstitial$InterstitialTemplateType[InterstitialTemplateType.TEMPLATE_CD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miui$zeus$mimo$sdk$ad$interstitial$InterstitialTemplateType[InterstitialTemplateType.TEMPLATE_CD_HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miui$zeus$mimo$sdk$ad$interstitial$InterstitialTemplateType[InterstitialTemplateType.TEMPLATE_DEFAULT_CD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miui$zeus$mimo$sdk$ad$interstitial$InterstitialTemplateType[InterstitialTemplateType.TEMPLATE_DEFAULT_CD_HORIZONTAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
