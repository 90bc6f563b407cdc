// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.server.api.BaseAdInfo (no registry serves
// the SDK): one ad as the ad server describes it. A plain data holder: public fields, and the
// getters, setters and helpers the tree calls. It serves no real ads.
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickEventType;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;

public class BaseAdInfo implements Cloneable {
    public long id;
    public String upId, templateType, imgLocalPath, iconLocalPath, videoLocalPath, videoUrl, iconUrl,
            assetImageUrl, h5Template, brand, summary, buttonName, adMark, title, deeplink,
            validationInfo, packageName, appDeveloper, appName, appPermission, appPrivacy, appVersion;
    public CharSequence bannerText;
    public List<String> appScreenshotUrls;
    public HashMap appScreenshotsLocalPath;
    public List imageList;
    public JSONArray dspWeight;
    public boolean appDownloadAd, videoAd, useMsaDiskLruCache, useAppElements, rewardAutoSkip;
    public int targetType, adStyle;
    /** Seconds of video after which the skip button shows; the skip mode (0 = skippable). */
    public int skipTime, skipMode;
    public ClickEventType clickEventType;
    public long downloadStartTime;

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTemplateType() { return templateType; }
    public String getImgLocalPath() { return imgLocalPath; }
    public String getIconLocalPath() { return iconLocalPath; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public String getVideoUrl() { return videoUrl; }
    public String getIconUrl() { return iconUrl; }
    public String getAssetImageUrl() { return assetImageUrl; }
    public List<String> getAppScreenshotUrls() { return appScreenshotUrls; }
    public void setAppScreenshotsLocalPath(HashMap paths) { appScreenshotsLocalPath = paths; }
    public List getImageList() { return imageList; }
    public JSONArray getDspWeight() { return dspWeight; }
    public String getH5Template() { return h5Template; }
    public CharSequence getBannerText() { return bannerText; }
    public String getBrand() { return brand; }
    public String getSummary() { return summary; }
    public String getButtonName() { return buttonName; }
    public String getAdMark() { return adMark; }
    public String getTitle() { return title; }
    public String getDeeplink() { return deeplink; }
    public String getValidationInfo() { return validationInfo; }
    public String getPackageName() { return packageName; }
    public boolean isAppDownloadAd() { return appDownloadAd; }
    public boolean isVideoAd() { return videoAd; }
    public boolean isUseMsaDiskLruCache() { return useMsaDiskLruCache; }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean rewardAutoSkip() { return rewardAutoSkip; }
    public int getTargetType() { return targetType; }
    public int getAdStyle() { return adStyle; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppName() { return appName; }
    public String getAppPermission() { return appPermission; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppVersion() { return appVersion; }
    public void setClickEventType(ClickEventType type) { clickEventType = type; }
    public void setDownloadStartTime(long time) { downloadStartTime = time; }

    /** A copy of this ad (the SDK copies through its JSON form). */
    public BaseAdInfo cloneByJson() {
        try {
            return (BaseAdInfo) clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /** The skip button shows once the video has played skipTime seconds (else minSeconds). */
    public boolean isShowSkipButton(long currentMs, long durationMs, long minSeconds, boolean pastMin) {
        long seconds = skipTime > 0 ? skipTime : minSeconds;
        return currentMs >= Math.min(seconds * 1000L, durationMs);
    }

    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        return adInfo == null ? defaultMode : adInfo.skipMode;
    }
}
