/*
 * Handles every click on the static-wallpaper screen, with the action code choosing the behaviour.
 * Codes 0 to 6 cover the general actions: close the screen, show the disclaimer, slide the
 * toolbars, toggle the favourite through StaticFavoriteConsumer, call performAction with 1 or 2,
 * and go to the home screen. Codes 7 to 10 open, close and reset the effect panel. Codes 11, 12
 * and any higher value select blur, brightness or saturation. Blur, brightness and saturation
 * progress, together with effectMode, are stored on the activity and shared between these
 * branches, so the slider always shows the value of the selected effect.
 */
package app.wallpaper.handlers;

import android.content.Intent;
import android.view.View;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import app.wallpaper.dao.WallpaperDao;
import com.dalreren.wallpapers.bean.WallpaperBean;
import app.dialog.TextDialog;
import io.reactivex.rxjava3.core.Single;
import java.util.List;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class StaticWallpaperClickListener implements View.OnClickListener {
    public final int mAction;
    public final StaticWallpaperActivity activity;
    
    public StaticWallpaperClickListener(StaticWallpaperActivity activity, int action) {
        mAction = action;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        switch (mAction) {
            case 0:
                int i0 = StaticWallpaperActivity.DEFAULT_MODE;
                // Ends only this activity; the favourite and effect state held on it goes with it.
                activity.finish();
                break;
            case 1:
                int i1 = StaticWallpaperActivity.DEFAULT_MODE;
                TextDialog textDialog = new TextDialog(activity);
                textDialog.title = activity.getString(R.string.disclaimer_title);
                textDialog.message = activity.getString(R.string.disclaimer_message);
                textDialog.positiveText = "好的";
                textDialog.positiveListener = null;
                textDialog.show();
                break;
            case 2:
                // When active is true the bars are showing. The toolbar moves up by
                // actionBarHeight and the bottom layout moves down by scrollThreshold; the else
                // branch brings both back to 0.
                if (activity.active) {
                    BaseWallpaperActivity.animateTranslationY(activity.topToolbarView, 0f, -activity.actionBarHeight);
                    BaseWallpaperActivity.animateTranslationY(activity.bottomLayoutView, 0f, activity.scrollThreshold);
                } else {
                    BaseWallpaperActivity.animateTranslationY(activity.topToolbarView, -activity.actionBarHeight, 0f);
                    BaseWallpaperActivity.animateTranslationY(activity.bottomLayoutView, activity.scrollThreshold, 0f);
                }
                // The flag flips after both animations start, so the next tap runs the opposite
                // slide.
                activity.active = !activity.active;
                break;
            case 3:
                int i2 = StaticWallpaperActivity.DEFAULT_MODE;
                WallpaperDao wallpaperDao = AppDatabase.getInstance(activity).wallpaperDao();
                // The favourite query runs on the io scheduler, and only a successful result
                // reaches the consumer on the main thread. The consumer then deletes or inserts.
                Single<List<WallpaperBean>> favoriteQuery = wallpaperDao.findFavoriteById(activity.wallpaper.getId())
                        .subscribeOn(Schedulers.io());
                Single<List<WallpaperBean>> observedQuery = favoriteQuery.observeOn(AndroidSchedulers.mainThread());
                observedQuery.doOnSuccess(new StaticFavoriteConsumer(activity, 1)).subscribe();
                break;
            case 4:
                int i3 = StaticWallpaperActivity.DEFAULT_MODE;
                activity.performAction(1);
                break;
            case 5:
                int i4 = StaticWallpaperActivity.DEFAULT_MODE;
                activity.performAction(2);
                break;
            case 6:
                // The dialog is closed before the home screen is launched, so it does not stay
                // open behind it.
                activity.dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // Starts the home screen as a new task, which sends this app to the background.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
                break;
            case 7:
                // Restores the defaults. For example, 127/127.0 gives factors of 1.0 for
                // brightness and saturation, and a blur of 0 gives 0*100/255 = 0 as the radius.
                activity.blurProgress = 0;
                activity.brightnessProgress = 127;
                activity.saturationProgress = 127;
                activity.binding.hdImageView.applyEffect(1.0f * 127 / 127.0f, 1.0f * 127 / 127.0f);
                activity.binding.blurView.setBlurRadius(activity.blurProgress * 100 / 255.0f);
                // The slider takes the value of the selected effect, as in case 10.
                activity.binding.effectSeekBar.setProgress(activity.effectMode == 2 ? activity.brightnessProgress : activity.effectMode == 3 ? activity.saturationProgress : activity.blurProgress);
                // After the reset nothing differs from the defaults, so the reset button is
                // hidden.
                activity.binding.resetButton.setVisibility(View.GONE);
                break;
            case 8:
                // Switches the bottom area from the action buttons to the effect controls; case 9
                // reverses this.
                activity.binding.effectPanel.setVisibility(View.VISIBLE);
                activity.binding.actionPanel.setVisibility(View.GONE);
                break;
            case 9:
                activity.binding.effectPanel.setVisibility(View.GONE);
                activity.binding.actionPanel.setVisibility(View.VISIBLE);
                // 确定状态
                if (activity.blurProgress == 0 && activity.brightnessProgress == 127 && activity.saturationProgress == 127) {
                    activity.binding.resetButton.setVisibility(View.GONE);
                } else {
                    activity.binding.resetButton.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                // Same reset as case 7, but the reset button keeps its visibility because this
                // runs while the effect panel is open.
                activity.blurProgress = 0;
                activity.brightnessProgress = 127;
                activity.saturationProgress = 127;
                activity.binding.hdImageView.applyEffect(1.0f * 127 / 127.0f, 1.0f * 127 / 127.0f);
                activity.binding.blurView.setBlurRadius(activity.blurProgress * 100 / 255.0f);
                // An effectMode outside 1 to 3 leaves the slider where it is.
                switch (activity.effectMode) {
                    case 1:
                        activity.binding.effectSeekBar.setProgress(activity.blurProgress);
                        break;
                    case 2:
                        activity.binding.effectSeekBar.setProgress(activity.brightnessProgress);
                        break;
                    case 3:
                        activity.binding.effectSeekBar.setProgress(activity.saturationProgress);
                        break;
                }
                break;
            case 11:
                // effectMode is what cases 7 and 10 read to pick which stored value the slider
                // shows.
                activity.effectMode = 1;
                // The slider takes the stored blur value, so switching modes never loses another
                // effect's setting.
                activity.binding.effectSeekBar.setProgress(activity.blurProgress);
                // 选中模糊
                activity.binding.blurIcon.setImageResource(R.drawable.ic_blur_selected);
                activity.binding.brightnessIcon.setImageResource(R.drawable.ic_brightness_unselected);
                activity.binding.saturationIcon.setImageResource(R.drawable.ic_saturation_unselected);
                // 和颜色
                activity.binding.blurText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.white));
                activity.binding.brightnessText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.text_color_grey));
                activity.binding.saturationText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.text_color_grey));
                break;
            case 12:
                // Brightness is mode 2; a default of 127 puts the slider in the middle of a 0 to
                // 255 range.
                activity.effectMode = 2;
                activity.binding.effectSeekBar.setProgress(activity.brightnessProgress);
                // 选中亮度
                activity.binding.blurIcon.setImageResource(R.drawable.ic_blur_unselected);
                activity.binding.brightnessIcon.setImageResource(R.drawable.ic_brightness_selected);
                activity.binding.saturationIcon.setImageResource(R.drawable.ic_saturation_unselected);
                // 和颜色
                activity.binding.blurText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.text_color_grey));
                activity.binding.brightnessText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.white));
                activity.binding.saturationText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.text_color_grey));
                break;
            default:
                // Every code above 12 ends here and selects saturation as mode 3.
                activity.effectMode = 3;
                activity.binding.effectSeekBar.setProgress(activity.saturationProgress);
                // 选中饱和度
                activity.binding.blurIcon.setImageResource(R.drawable.ic_blur_unselected);
                activity.binding.brightnessIcon.setImageResource(R.drawable.ic_brightness_unselected);
                activity.binding.saturationIcon.setImageResource(R.drawable.ic_saturation_selected);
                // 和颜色
                activity.binding.blurText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.text_color_grey));
                activity.binding.brightnessText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.text_color_grey));
                activity.binding.saturationText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.white));
                break;
        }
    }
}
