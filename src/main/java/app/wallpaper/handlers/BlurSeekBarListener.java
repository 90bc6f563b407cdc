/*
 * Routes one seek bar to blur, brightness or saturation depending on the activity's effectMode,
 * storing the progress on the activity and applying it to the blur view or the HD image view.
 */
package app.wallpaper.handlers;

import android.widget.SeekBar;

import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

public final class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final StaticWallpaperActivity activity;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Mode 1 is blur, 2 brightness and 3 saturation; any other mode ignores the change.
        int i2 = this.activity.effectMode;
        if (i2 != 1) {
            if (i2 != 2) {
                if (i2 == 3) {
                    this.activity.saturationProgress = i;
                    StaticWallpaperActivity staticWallpaperActivity = this.activity;
                    // Both factors are sent again on each change, scaled so that progress 127
                    // gives 1.0 and 254 gives 2.0.
                    staticWallpaperActivity.binding.hdImageView.applyEffect((staticWallpaperActivity.brightnessProgress * 1.0f) / 127.0f, (this.activity.saturationProgress * 1.0f) / 127.0f);
                    return;
                }
                return;
            }
            // Saturation keeps its last stored value while brightness changes.
            this.activity.brightnessProgress = i;
            StaticWallpaperActivity staticWallpaperActivity2 = this.activity;
            staticWallpaperActivity2.binding.hdImageView.applyEffect((staticWallpaperActivity2.brightnessProgress * 1.0f) / 127.0f, (this.activity.saturationProgress * 1.0f) / 127.0f);
            return;
        }
        StaticWallpaperActivity staticWallpaperActivity3 = this.activity;
        staticWallpaperActivity3.blurProgress = i;
        // The blur radius maps progress 0..255 to 0..100, so progress 51 gives 20.0.
        staticWallpaperActivity3.binding.blurView.setBlurRadius((i * 100) / 255.0f);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public BlurSeekBarListener(StaticWallpaperActivity staticWallpaperActivity) {
        this.activity = staticWallpaperActivity;
    }
}
