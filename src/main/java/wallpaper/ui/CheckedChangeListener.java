/*
 * Handles a checked-state change in one of two ways, chosen by kind. Kind 0 forwards the change to
 * the listener the Chip holds internally. Any other kind saves and applies the auto-wallpaper
 * switch on AutoWallpaperActivity and shows a toast.
 */
package wallpaper.ui;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.chip.Chip;
import com.dalreren.wallpapers.ui.activity.AutoWallpaperActivity;

import app.permission.ActivityUtils;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyEvent.Callback target;
    public final int kind;

    public CheckedChangeListener(KeyEvent.Callback target,int index){
        this.kind = index;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind){
            case 0:
            {
                // When internal returns null, the change is ignored.
                CompoundButton.OnCheckedChangeListener listener = ChipListeners.internal((Chip)target);
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
            break;
            default:
            {
                AutoWallpaperActivity activity=(AutoWallpaperActivity) target;
                // isPressed limits this branch to changes made while the button is pressed. A
                // checked state set from code saves nothing and shows no toast.
                if (buttonView.isPressed()) {
                    // The preference is written before the activity is told, so the saved value
                    // already matches when setAutoSwitchEnabled runs.
                    ActivityUtils.putBoolean("key_auto_switch_enabled", isChecked);
                    activity.setAutoSwitchEnabled(isChecked);
                    
                    if (isChecked) {
                        ToastUtils.showShort("自动更换壁纸：开启");
                    } else {
                        ToastUtils.showShort("自动更换壁纸：关闭");
                    }
                }
            }
            break;
        }
    }
}
