/*
 * Lookup contract the controller uses to reach a template's views. Implementations return the
 * concrete child views, and getImageView and getVideoView in BaseTemplateView lazily create a
 * child inside getImageVideoContainer. Setting the orientation lets the template resize itself.
 */
package interstitial.template;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateViewProvider {

    void setScreenOrientation(int screenOrientation);

    /**
     * Returns the template's root view group; BaseTemplateView returns itself.
     */
    ViewGroup get();

    ViewGroup getBottomContentView();

    /**
     * The single slot that holds either the picture view or the video view.
     */
    FrameLayout getImageVideoContainer();

    ProgressBar getVideoProgressView();

    ImageView getVideoBackgroundView();

    EventRecordRelativeLayout getAdContainer();

    TextView getDownloadView();

    TextView getDspView();

    ImageView getVolumeBtnView();

    MimoTemplateMarkView getMarkView();

    ImageView getImageView();

    TemplateVideoView getVideoView();

    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    TextView getSummaryView();

    TextView getBrandView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateScoreView getScoreView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ImageView getCloseBtnView();

    /**
     * Corner radius in pixels for app icons, used both for outlining the icon flipper and for the
     * end-card icons.
     */
    int getAppIconRoundingRadius();
}
