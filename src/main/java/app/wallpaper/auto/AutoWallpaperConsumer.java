/*
 * Receives a favorites list and, depending on type, either picks the favorite for the
 * auto-wallpaper worker or opens the category picker dialog. Type 0 reads target as an
 * AutoWallpaperWorker and extra as a Completer, applies the favorite at the saved index, and falls
 * back to normal loading when there are fewer than two favorites. Any other type reads target as
 * an AutoWallpaperActivity and extra as the category list. It adds a favorites entry only when
 * there are two or more favorites, and it checks the row of the stored category.
 */
package app.wallpaper.auto;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.bean.WallpaperCategory;
import com.dalreren.wallpapers.service.AutoWallpaperWorker;
import com.dalreren.wallpapers.ui.activity.AutoWallpaperActivity;

import io.reactivex.rxjava3.functions.Consumer;
import app.wallpaper.handlers.CategoryItemClickListener;
import app.permission.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public final class AutoWallpaperConsumer implements Consumer {

    public final Object target;
    public final Object extra;
    public final int type;

    public AutoWallpaperConsumer(Object target, int type, Object rsult) {
        this.type = type;
        this.target = target;
        this.extra = rsult;
    }

    @Override
    public final void accept(Object value) {
        switch(this.type) {
            case 0: {
                List favorites = (List)value;
                AutoWallpaperWorker worker = (AutoWallpaperWorker)this.target;
                androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer)this.extra;
                // A null list counts as empty, so it takes the fallback below.
                int count = favorites != null ? favorites.size() : 0;
                if (count >= 2) {
                    int savedIndex = ActivityUtils.getPreferences().getInt("key_favorite_mode_index", 0);
                    int index = savedIndex;
                    // Resets an out-of-range index; e.g. a saved index of 4 with 3 favorites
                    // applies favorites.get(0).
                    if (savedIndex >= count) {
                        index = 0;
                    }
                    worker.applyWallpaper(completer, (WallpaperBean) favorites.get(index), 0);
                } else {
                    // Not enough favorites: fall back to the default category
                    ActivityUtils.putString("key_auto_wallpaper_category_id", "static_home");
                    // The category setting is written before loadWallpaper runs.
                    worker.loadWallpaper(completer);
                }
                break;
            }
            default: {
                AutoWallpaperActivity activity = (AutoWallpaperActivity)this.target;
                List categories = (List)this.extra;
                List list = (List)value;
                int index = 0;
                if (list.size() >= 2) {
                    WallpaperCategory favoriteCategory = new WallpaperCategory();
                    favoriteCategory.setId("static_favorite");
                    favoriteCategory.setTitle("收藏夹");
                    // Inserts into the caller's own list at position 0, which shifts the real
                    // categories down by one; the titles are built afterwards, so their positions
                    // still match.
                    categories.add(0, favoriteCategory);
                }
                ArrayList<CharSequence> titles = new ArrayList<>();
                for (WallpaperCategory category : (List<WallpaperCategory>) categories) {
                    titles.add(category.getTitle());
                }

                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_interval, null, false);
                TextView titleView = (TextView)view.findViewById(R.id.dialog_title);
                ListView listView = (ListView)view.findViewById(R.id.dialog_list);
                ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_single_choice, titles);
                titleView.setText("自动更换壁纸类型");
                listView.setAdapter(arrayAdapter);
                // 1 is ListView.CHOICE_MODE_SINGLE, so only one row is checked at a time.
                listView.setChoiceMode(1);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                // A transparent window background, so only the inflated layout's own look shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
                String selectedId = ActivityUtils.getString("key_auto_wallpaper_category_id", "static_home");

                // Find the position of the currently selected category, -1 if none
                while(true) {
                    // Linear search by id; e.g. with the favorites entry inserted and the stored
                    // id on the next category, index ends at 1, and no match leaves -1.
                    if (index >= categories.size()) {
                        index = -1;
                        break;
                    }

                    if (((WallpaperCategory) categories.get(index)).getId().equals(selectedId)) {
                        break;
                    }

                    ++index;
                }

                listView.setItemChecked(index, true);
                // The listener gets the same category and title lists, so a clicked position maps
                // to the category at that index.
                listView.setOnItemClickListener(new CategoryItemClickListener(activity, dialog, (List<WallpaperCategory>)categories, (List<CharSequence>)titles));
            }
        }
    }
}
