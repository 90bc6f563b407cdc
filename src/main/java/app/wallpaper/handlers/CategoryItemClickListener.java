/*
 * A picker-row click handler that saves the chosen category id in the app's preferences, passes
 * the row's title to the auto-wallpaper screen and dismisses the dialog.
 */
package app.wallpaper.handlers;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.dalreren.wallpapers.bean.WallpaperCategory;
import com.dalreren.wallpapers.ui.activity.AutoWallpaperActivity;

import java.util.List;

import app.permission.ActivityUtils;

/** A tap in the category picker: saves the category, shows it and closes the picker. */
public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final AutoWallpaperActivity activity;
    public final AlertDialog dialog;
    public final List<WallpaperCategory> categories;
    public final List<CharSequence> titles;

    public CategoryItemClickListener(AutoWallpaperActivity activity, AlertDialog dialog, List<WallpaperCategory> categories, List<CharSequence> titles) {
        this.activity = activity;
        this.dialog = dialog;
        this.categories = categories;
        this.titles = titles;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes categories and titles together, so both lists must follow the order of
        // the rows shown; the id is saved through apply, which writes to disk in the background.
        ActivityUtils.putString("key_auto_wallpaper_category_id", categories.get(position).getId());
        // The screen is updated before the dialog closes.
        activity.onCategoryChosen(titles.get(position));
        dialog.dismiss();
    }
}
