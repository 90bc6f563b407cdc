/*
 * Per-request state for one reward ad, filled by LoadTask: the ad, the listener, its template
 * type, three readiness flags, and maps that track screenshot downloads.
 */
package reward.video;

import android.app.Activity;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.HashMap;

public final class RewardAdState {
    public Intent launchIntent;
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoLoadListener listener;
    public RewardTemplateType templateType;
    public boolean imageLoaded = false;
    public boolean videoLoaded = false;
    public boolean screenshotsLoaded = false;
    public final HashMap screenshotStates = new HashMap();
    public final HashMap iconStates = new HashMap();
    public final HashMap screenshotPaths = new HashMap();

    public final void launchActivity(Activity activity) {
        // Requires adInfo to be set. New templates open the newer activity and others the older
        // one; the intent is stored with the ad id but not started here.
        if (RewardTemplates.isNewTemplate(this.adInfo.getTemplateType())) {
            this.launchIntent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            this.launchIntent = new Intent(activity, RewardVideoAdActivity.class);
        }
        this.launchIntent.putExtra("id", this.adInfo.getId());
    }
}
