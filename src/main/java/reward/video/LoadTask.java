/*
 * Prepares the first requested ad for display on an executor thread. It notifies the listener,
 * caches the image, icon, screenshots and video to local paths, and records progress in the
 * RewardAdState flags. Once all flags are set, it stores the video's last frame in the FrameCache
 * and posts a LoadSuccessTask to the main thread. A null or empty result reports ERROR_2001
 * instead.
 */
package reward.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.http.AdResourceCache;

import com.blankj.utilcode.util.FileUtils;

import report.AdReporter;

import runtime.MimoLogger;
import runtime.ThreadUtils;

public final class LoadTask implements Runnable {
    public final RewardAdState state;
    public final List ads;

    @Override
    public final void run() {
        RewardAdState rewardAdState = this.state;
        List<BaseAdInfo> list = this.ads;
        // Only the first ad in the list is used; a null or empty list falls through to the failure
        // report at the end.
        if (list != null && list.size() > 0) {
            BaseAdInfo baseAdInfo = list.get(0);
            // A null first ad fails the same way as an empty list.
            if (baseAdInfo == null) {
                MimoAdError error = MimoAdError.ERROR_2001;
                int code = error.ERROR_CODE;
                String message = error.ERROR_MSG;
                MimoLogger.warn("RewardVideoAdImpl", "notifyLoadFailed error.code=" + code + ",error.msg=" + message);
                RewardVideoAd.RewardVideoLoadListener listener = rewardAdState.listener;
                if (listener != null) {
                    listener.onAdLoadFailed(code, message);
                }
                return;
            }
            if (rewardAdState.listener != null) {
                MimoLogger.debug("RewardVideoAdImpl", "onAdRequestSuccess");
                // Request success is announced before any resource is cached, even if a later step
                // leaves the load incomplete.
                rewardAdState.listener.onAdRequestSuccess();
            }
            rewardAdState.templateType = RewardTemplateType.typeOf(baseAdInfo);
            AdReporter.record(baseAdInfo.getId(), baseAdInfo);
            if (baseAdInfo.getDspWeight() == null) {
                MimoLogger.debug("RewardVideoAdImpl", "callBackDataToMediation:  jsonArray is null");
            } else {
                try {
                    // The DSP weight is passed by reflection only when the listener's class name
                    // contains the adapter name; any failure, including a missing class or method,
                    // is logged and the load continues.
                    if (rewardAdState.listener.getClass().toString().contains("MiMoAdRewardVideoAdapter")) {
                        Method declaredMethod = Class.forName("com.xiaomi.ad.mediation.mimo.MediationRewardVideoLoadListener").getMethod("setDspWeight", JSONArray.class);
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(rewardAdState.listener, baseAdInfo.getDspWeight());
                    }
                } catch (Exception exception) {
                    MimoLogger.debugWithException("RewardVideoAdImpl", "callBackDataToMediation:", exception);
                }
            }
            rewardAdState.adInfo = baseAdInfo;
            if (!TextUtils.isEmpty(baseAdInfo.getAssetImageUrl())) {
                baseAdInfo.isUseMsaDiskLruCache();
                baseAdInfo.imgLocalPath = AdResourceCache.cache(baseAdInfo.getAssetImageUrl());
            }
            // imageLoaded is set whether or not an image URL exists or caching produced a path.
            rewardAdState.imageLoaded = true;
            // The icon is cached for old templates, or for new templates whose type needs the app
            // icon, and only when an icon URL is present.
            if ((!RewardTemplates.isNewTemplate(rewardAdState.adInfo.getTemplateType()) || rewardAdState.templateType.isNeedDownloadAppIconResource())
                    && !TextUtils.isEmpty(baseAdInfo.getIconUrl())) {
                baseAdInfo.isUseMsaDiskLruCache();
                baseAdInfo.iconLocalPath = AdResourceCache.cache(baseAdInfo.getIconUrl());
            }
            rewardAdState.videoLoaded = true;
            if (RewardTemplates.isNewTemplate(rewardAdState.adInfo.getTemplateType())
                    && (rewardAdState.templateType == RewardTemplateType.TEMPLATE_6
                    || rewardAdState.templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
                // The maps are cleared first so entries from an earlier load of this state cannot
                // affect the check below.
                rewardAdState.iconStates.clear();
                rewardAdState.screenshotStates.clear();
                rewardAdState.screenshotPaths.clear();
                for (String url : baseAdInfo.getAppScreenshotUrls()) {
                    if (!TextUtils.isEmpty(url)) {
                        baseAdInfo.isUseMsaDiskLruCache();
                        String path = AdResourceCache.cache(url);
                        // Each non-empty URL records true or false by whether a local path came
                        // back; only successful paths are kept.
                        rewardAdState.screenshotStates.put(url, path != null);
                        if (path != null) {
                            rewardAdState.screenshotPaths.put(url, path);
                        }
                    }
                }
                // screenshots count as loaded unless one of them is marked as failed
                boolean allLoaded = true;
                Iterator iterator2 = rewardAdState.screenshotStates.entrySet().iterator();
                while (iterator2.hasNext()) {
                    Boolean bool = (Boolean) ((Map.Entry) iterator2.next()).getValue();
                    if (bool != null && !bool) {
                        allLoaded = false;
                        break;
                    }
                }
                // If any screenshot failed, screenshotsLoaded is not set here, so the final step
                // is skipped. With no screenshot URLs the check passes and an empty path map is
                // stored.
                if (allLoaded) {
                    baseAdInfo.setAppScreenshotsLocalPath(rewardAdState.screenshotPaths);
                    rewardAdState.screenshotsLoaded = true;
                }
            } else {
                rewardAdState.screenshotsLoaded = true;
            }
            if (baseAdInfo.isVideoAd()) {
                baseAdInfo.getVideoUrl();
                baseAdInfo.isUseMsaDiskLruCache();
                // Video is cached only for video ads; videoLoaded was already set above
                // regardless.
                baseAdInfo.videoLocalPath = AdResourceCache.cache(baseAdInfo.getVideoUrl());
            }
            // imageLoaded and videoLoaded are always true by this point, so screenshotsLoaded
            // alone decides whether the frame is cached and success is posted.
            if (rewardAdState.imageLoaded && rewardAdState.videoLoaded && rewardAdState.screenshotsLoaded) {
                FrameCache frameCache = FrameCache.getInstance();
                long id = rewardAdState.adInfo.getId();
                String videoLocalPath = rewardAdState.adInfo.getVideoLocalPath();
                Bitmap bitmap = null;
                if (FileUtils.isFileExists(videoLocalPath)) {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(videoLocalPath);
                        // key 9 is the duration in milliseconds; the frame at that time is the last one
                        String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
                        // If the duration is missing or not a number, j stays 0 and the first
                        // frame is taken.
                        long j = 0;
                        try {
                            j = Long.parseLong(extractMetadata);
                        } catch (Exception e) {
                        }
                        // Converts milliseconds to the microseconds getFrameAtTime expects, so
                        // 15000 ms becomes 15,000,000; option 2 asks for the closest sync frame.
                        Bitmap localVideoFrame = mediaMetadataRetriever.getFrameAtTime(j * 1000, 2);
                        MimoLogger.debug("RewardVideoAdImpl", "retriever video last frame");
                        bitmap = localVideoFrame;
                    } catch (Exception e) {
                    } finally {
                        try {
                            // Release runs in finally so the retriever is freed even when
                            // extraction fails; errors from release itself are ignored.
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                        }
                    }
                }
                // An existing entry for this id is removed and a new one appended, so the ad moves
                // to the end even when the bitmap is null.
                int indexOfId = frameCache.indexOfId(id);
                if (indexOfId >= 0) {
                    frameCache.entries.remove(indexOfId);
                }
                frameCache.entries.add(new FrameEntry(id, bitmap));
                // At 20 entries the oldest 10 are dropped: a list of 20 keeps indices 10 to 19.
                if (frameCache.entries.size() >= 20) {
                    List list2 = frameCache.entries;
                    frameCache.entries = new ArrayList(list2.subList(10, list2.size()));
                }
                ThreadUtils.runOnMainThread(new LoadSuccessTask(18, rewardAdState));
            }
            return;
        }
        MimoAdError error = MimoAdError.ERROR_2001;
        int code = error.ERROR_CODE;
        String message = error.ERROR_MSG;
        MimoLogger.warn("RewardVideoAdImpl", "notifyLoadFailed error.code=" + code + ",error.msg=" + message);
        RewardVideoAd.RewardVideoLoadListener listener = rewardAdState.listener;
        if (listener != null) {
            listener.onAdLoadFailed(code, message);
        }
    }

    public LoadTask(RewardAdState rewardAdState, ArrayList arrayList) {
        this.state = rewardAdState;
        this.ads = arrayList;
    }
}
