// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.click.ClickAreaType (no registry serves
// the SDK): the clickable areas of an ad view; getTag() is what the SDK stores as a view tag.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_SUMMARY("summary"), TYPE_BUTTON("button"), TYPE_PICTURE("picture"), TYPE_OTHER("other"),
    TYPE_ADMARK("admark"), TYPE_FORWARD("forward"), TYPE_VIDEO("video"),
    TYPE_COUNTDOWN("countdown"), TYPE_BRAND("brand"), TYPE_ICON("icon");

    private final String describe;

    ClickAreaType(String describe) { this.describe = describe; }

    public String getDescribe() { return describe; }

    public Object getTag() { return this; }
}
