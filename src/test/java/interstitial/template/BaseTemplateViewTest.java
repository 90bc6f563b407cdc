/*
 * Checks how BaseTemplateView sizes its ad container, video background and media area for screen
 * orientation and video shape. It also checks how the template creates its image and video views.
 * Template supplies fixed container widths of 600 for portrait and 900 for landscape, a media area
 * inside the ad container, and a flag for vertical video; every other getter returns null.
 */
package interstitial.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import runtime.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseTemplateViewTest {
    /** A template with just an ad container, a media area and a video background. */
    static final class Template extends BaseTemplateView {
        /**
         * Added to the template in the constructor, with media as its only child.
         */
        final EventRecordRelativeLayout ad;
        final FrameLayout media;
        final ImageView background;
        /**
         * Read by isVerticalVideo; the test flips it to compare the two media heights.
         */
        boolean vertical;

        Template(Context context) {
            super(context);
            ad = new EventRecordRelativeLayout(context);
            media = new FrameLayout(context);
            background = new ImageView(context);
            // Gives the background layout params that the orientation checks read back.
            background.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            // The media area is full width inside the ad container, so its width follows the
            // container.
            ad.addView(media, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(ad);
        }

        @Override public void initChildViews() { }
        @Override public ViewFlipper getAppIconView() { return null; }
        @Override public EventRecordRelativeLayout getAdContainer() { return ad; }
        @Override public int getLandscapeAdContainerWidth() { return 900; }
        @Override public int getPortraitAdContainerWidth() { return 600; }
        @Override public ImageView getVideoBackgroundView() { return background; }
        @Override public boolean isVerticalVideo() { return vertical; }
        @Override public ViewGroup getBottomContentView() { return null; }
        @Override public FrameLayout getImageVideoContainer() { return media; }
        @Override public ProgressBar getVideoProgressView() { return null; }
        @Override public TextView getDownloadView() { return null; }
        @Override public TextView getDspView() { return null; }
        @Override public ImageView getVolumeBtnView() { return null; }
        @Override public MimoTemplateMarkView getMarkView() { return null; }
        @Override public MimoTemplateAppInfoView getAppInfoView() { return null; }
        @Override public TextView getSummaryView() { return null; }
        @Override public TextView getBrandView() { return null; }
        @Override public MimoTemplateFiveElementsView getFiveElementsView() { return null; }
        @Override public MimoTemplateScoreView getScoreView() { return null; }
        @Override public InterstitialSkipCountDownView getSkipCountDownView() { return null; }
        @Override public ImageView getCloseBtnView() { return null; }
    }

    @Test public void sizesFollowOrientationAndVideoShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The global context is set before the template is built.
        GlobalContext.appContext = activity.getApplicationContext();
        Template template = new Template(activity);
        // Portrait is expected to give the ad container the portrait width of 600 and to make the
        // background's width MATCH_PARENT.
        template.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(600, template.ad.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, template.background.getLayoutParams().width);
        // Landscape switches to the width of 900 and makes the background's height MATCH_PARENT
        // instead.
        template.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(900, template.ad.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, template.background.getLayoutParams().height);

        int exactly1080 = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        // MATCH_PARENT replaces the landscape width of 900, so under an exact 1080 spec the media
        // area is expected to be 1080 wide.
        template.ad.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        template.measure(exactly1080, exactly1080);
        // 1080 × 9 / 16 = 607.5, and the fraction is dropped, giving 607.
        assertEquals(607, template.media.getLayoutParams().height);
        template.vertical = true;
        template.measure(exactly1080, exactly1080);
        // A vertical video is expected to give 1080 × 16 / 9 = 1920.
        assertEquals(1920, template.media.getLayoutParams().height);

        ImageView image = template.getImageView();
        TemplateVideoView video = template.getVideoView();
        // Only the video view is expected to be added to the media area; the image view is created
        // without being added.
        assertEquals(1, template.media.getChildCount());
        assertSame(video, template.media.getChildAt(0));
        // A second getImageView call returns the instance made by the first.
        assertSame(image, template.getImageView());
    }
}
