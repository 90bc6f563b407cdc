/*
 * Holds every view of the wallpaper screen's layout in final fields, so screen code reaches them
 * without lookups. The constructor stores each argument unchanged, but many fields are named
 * differently from their arguments: blurImageView becomes blurView, editSeekbar becomes
 * effectSeekBar, effectImageView becomes hdImageView, layoutBottomAdjust becomes effectPanel and
 * layoutBottomTools becomes actionPanel. Code that builds the binding must therefore match
 * arguments by position, not by field name. getRoot returns the top RelativeLayout, the view
 * ViewBinding callers treat as the layout's root.
 */
package databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dalreren.wallpapers.ui.widget.EffectImageView;
import com.dalreren.wallpapers.ui.widget.NiceImageView;
import com.dalreren.wallpapers.ui.widget.blurView.RealtimeBlurView;
import com.king.view.circleprogressview.CircleProgressView;

/**
 * View binding of layout activity_wallpaper (written by hand; no binding generator here). The
 * arguments follow the layout ids in alphabetical order; the fields carry the names the static
 * wallpaper screen and its handlers use.
 */
public final class WallpaperBinding implements ViewBinding {
    public final RelativeLayout root;
    public final RealtimeBlurView blurView;
    public final LinearLayout btnAdjust;
    public final AppCompatImageView btnBack;
    public final LinearLayout btnBlur;
    public final LinearLayout btnBrightness;
    public final LinearLayout btnDownload;
    public final AppCompatImageView btnEditDone;
    public final AppCompatImageView btnEditReset;
    public final LinearLayout btnFavorite;
    /**
     * Filled from the btnReset argument, and a TextView, unlike the image-view btnEditReset.
     */
    public final TextView resetButton;
    public final RelativeLayout btnSaturation;
    public final AppCompatImageView btnShare;
    public final LinearLayout btnWallpaper;
    public final AppCompatSeekBar effectSeekBar;
    /**
     * Filled from the effectImageView argument.
     */
    public final EffectImageView hdImageView;
    public final AppCompatImageView blurIcon;
    public final AppCompatImageView brightnessIcon;
    public final AppCompatImageView favoriteImage;
    public final AppCompatImageView saturationIcon;
    /**
     * Filled from the layoutBottomAdjust argument.
     */
    public final ConstraintLayout effectPanel;
    /**
     * Filled from the layoutBottomTools argument.
     */
    public final ConstraintLayout actionPanel;
    public final LottieAnimationView loadingAnime;
    public final CircleProgressView loadingProgress;
    public final TextView loadingTitle;
    public final ImageView previewImage;
    public final HorizontalScrollView scrollView;
    public final AppCompatTextView tvAuthorName;
    /**
     * Its type is NiceImageView, an image view, even though its name starts like the text fields
     * around it.
     */
    public final NiceImageView tvAuthorPicture;
    public final AppCompatTextView tvAuthorSource;
    public final TextView blurText;
    public final TextView brightnessText;
    public final TextView saturationText;

    /**
     * Takes thirty-three views and stores each one as given, with no null check. Several
     * neighbouring arguments share a type, for example ivBlur, ivBrightness, ivFavorite and
     * ivSaturation are all AppCompatImageView. Swapping two of them still compiles and wires the
     * wrong view to the wrong field, so the call that builds this binding must keep the exact
     * order.
     */
    public WallpaperBinding(RelativeLayout root, RealtimeBlurView blurImageView, LinearLayout btnAdjust,
            AppCompatImageView btnBack, LinearLayout btnBlur, LinearLayout btnBrightness,
            LinearLayout btnDownload, AppCompatImageView btnEditDone, AppCompatImageView btnEditReset,
            LinearLayout btnFavorite, TextView btnReset, RelativeLayout btnSaturation,
            AppCompatImageView btnShare, LinearLayout btnWallpaper, AppCompatSeekBar editSeekbar,
            EffectImageView effectImageView, AppCompatImageView ivBlur, AppCompatImageView ivBrightness,
            AppCompatImageView ivFavorite, AppCompatImageView ivSaturation,
            ConstraintLayout layoutBottomAdjust, ConstraintLayout layoutBottomTools,
            LottieAnimationView loadingAnime, CircleProgressView loadingProgress, TextView loadingTitle,
            ImageView photoPreview, HorizontalScrollView scrollView, AppCompatTextView tvAuthorName,
            NiceImageView tvAuthorPicture, AppCompatTextView tvAuthorSource, TextView tvBlur,
            TextView tvBrightness, TextView tvSaturation) {
        this.root = root;
        this.blurView = blurImageView;
        this.btnAdjust = btnAdjust;
        this.btnBack = btnBack;
        this.btnBlur = btnBlur;
        this.btnBrightness = btnBrightness;
        this.btnDownload = btnDownload;
        this.btnEditDone = btnEditDone;
        this.btnEditReset = btnEditReset;
        this.btnFavorite = btnFavorite;
        this.resetButton = btnReset;
        this.btnSaturation = btnSaturation;
        this.btnShare = btnShare;
        this.btnWallpaper = btnWallpaper;
        // The seek bar arrives as editSeekbar and is exposed under the other name.
        this.effectSeekBar = editSeekbar;
        this.hdImageView = effectImageView;
        this.blurIcon = ivBlur;
        this.brightnessIcon = ivBrightness;
        this.favoriteImage = ivFavorite;
        this.saturationIcon = ivSaturation;
        this.effectPanel = layoutBottomAdjust;
        this.actionPanel = layoutBottomTools;
        this.loadingAnime = loadingAnime;
        this.loadingProgress = loadingProgress;
        this.loadingTitle = loadingTitle;
        this.previewImage = photoPreview;
        this.scrollView = scrollView;
        this.tvAuthorName = tvAuthorName;
        this.tvAuthorPicture = tvAuthorPicture;
        this.tvAuthorSource = tvAuthorSource;
        this.blurText = tvBlur;
        this.brightnessText = tvBrightness;
        this.saturationText = tvSaturation;
    }

    @Override
    public RelativeLayout getRoot() {
        // Always the RelativeLayout passed first to the constructor.
        return root;
    }
}
