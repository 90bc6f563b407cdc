/*
 * Updates the set-wallpaper dialog of the static-wallpaper screen from an integer state held in a
 * LiveData. State 0 only logs. State 1 shows the progress animation and the setting message in a
 * dialog that cannot be dismissed. State 2 shows the idle and action views with the done message
 * in a dialog that can be dismissed again. Any other value does nothing. The views are passed in,
 * while the dialog itself is taken from the activity.
 */
package app.wallpaper.handlers;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

public final class WallpaperSetStateObserver implements Observer {
    public final TextView statusText;
    public final View idleView;
    public final View actionView;
    public final LottieAnimationView progressView;
    public final StaticWallpaperActivity activity;
    
    public WallpaperSetStateObserver(StaticWallpaperActivity activity, View idleView, View actionView, LottieAnimationView progressView, TextView statusText) {
        this.activity = activity;
        this.idleView = idleView;
        this.actionView = actionView;
        this.progressView = progressView;
        this.statusText = statusText;
    }
    
    @Override
    public final void onChanged(Object object) {
        // A null state would fail on unboxing in the comparisons below.
        Integer integer = (Integer) object;
        int i = StaticWallpaperActivity.DEFAULT_MODE;
        final StaticWallpaperActivity host = activity;
        if (integer == 0) {
            Log.e("WallpaperDetail", "初始化");
        } else if (integer == 1) {
            // The idle and action views are hidden so the user cannot start another action while
            // the wallpaper is being set.
            idleView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            statusText.setText(R.string.setting_wallpaper);
            // 隐藏取消功能
            host.dialog.setCancelable(false);
            host.dialog.setCanceledOnTouchOutside(false);
            // 弹出对话框
            host.dialog.show();
            Log.e("WallpaperDetail", "正在设置");
        } else if (integer == 2) {
            // The views come back and the progress animation is hidden, so the finished result and
            // its actions replace the spinner.
            idleView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            statusText.setText(R.string.set_done_wallpaper);
            // 可以取消
            host.dialog.setCancelable(true);
            host.dialog.setCanceledOnTouchOutside(true);
            // 弹出对话框
            host.dialog.show();
            Log.e("WallpaperDetail", "设置完成");
        }
    }
}
