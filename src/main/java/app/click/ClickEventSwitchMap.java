/*
 * Maps each ClickEventType ordinal to case number 1, 2 or 3 so a switch can branch on it, and
 * unlisted types stay 0. Each assignment has its own try, so a constant missing at runtime
 * (NoSuchFieldError) leaves only its slot at 0.
 */
package app.click;

import com.miui.zeus.mimo.sdk.click.ClickEventType;

public abstract class ClickEventSwitchMap {

    // Case indexes for switching over ClickEventType.
    public static final int[] $SwitchMap$com$miui$zeus$mimo$sdk$click$ClickEventType = new int[ClickEventType.values().length];

    static {
        try {
            $SwitchMap$com$miui$zeus$mimo$sdk$click$ClickEventType[ClickEventType.CLICK_AUTO_DOWNLOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miui$zeus$mimo$sdk$click$ClickEventType[ClickEventType.CLICK_NO_AUTO_DOWNLOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$miui$zeus$mimo$sdk$click$ClickEventType[ClickEventType.DEFAULT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
