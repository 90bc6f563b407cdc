/*
 * Handles clicks on the live-wallpaper screen, with the action code choosing what happens. Code 0
 * closes the screen. Code 1 slides the top toolbar and the bottom layout out of view or back in.
 * Code 2 shows the disclaimer dialog. Codes 3 and 4 call the activity's performAction with 1 and
 * 2. Any other code toggles the favourite: the database is queried on the io scheduler for a
 * favourite row with this wallpaper's id, and the resulting list comes back on the main thread to
 * LiveWallpaperFavoriteConsumer action 1, which removes the row or inserts it.
 */
package app.wallpaper.handlers;

import android.view.View;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;

import app.wallpaper.dao.WallpaperDao;
import com.dalreren.wallpapers.bean.WallpaperBean;
import app.dialog.TextDialog;
import io.reactivex.rxjava3.core.Single;
import java.util.List;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 单击事件
 */
public final class LiveWallpaperClickListener implements View.OnClickListener {
    public final int mAction;
    public final LiveWallpaperActivity mActivity;
    
    public LiveWallpaperClickListener(LiveWallpaperActivity activity, int action) {
        mAction = action;
        mActivity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        switch (mAction) {
            case 0:
                int i0 = LiveWallpaperActivity.DEFAULT_MODE;
                mActivity.finish();
                break;
            case 1:
                // When active is true the bars are showing. The toolbar moves from 0 to
                // -actionBarHeight, above the top edge, and the bottom layout moves down by
                // scrollThreshold. The else branch runs the same offsets in reverse.
                if (mActivity.active) {
                    BaseWallpaperActivity.animateTranslationY(mActivity.topToolbarView, 0f, -mActivity.actionBarHeight);
                    BaseWallpaperActivity.animateTranslationY(mActivity.bottomLayoutView, 0f, mActivity.scrollThreshold);
                } else {
                    BaseWallpaperActivity.animateTranslationY(mActivity.topToolbarView, -mActivity.actionBarHeight, 0f);
                    BaseWallpaperActivity.animateTranslationY(mActivity.bottomLayoutView, mActivity.scrollThreshold, 0f);
                }
                // The flag flips after both animations start, so the next tap goes the other way.
                mActivity.active = !mActivity.active;
                break;
            case 2:
                int i1 = LiveWallpaperActivity.DEFAULT_MODE;
                TextDialog textDialog = new TextDialog(mActivity);
                textDialog.title = mActivity.getString(R.string.disclaimer_title);
                textDialog.message = mActivity.getString(R.string.disclaimer_message);
                textDialog.positiveText = "好的";
                textDialog.positiveListener = null;
                textDialog.show();
                break;
            case 3:
                int i2 = LiveWallpaperActivity.DEFAULT_MODE;
                mActivity.performAction(1);
                break;
            case 4:
                int i3 = LiveWallpaperActivity.DEFAULT_MODE;
                mActivity.performAction(2);
                break;
            default:
                int i4 = LiveWallpaperActivity.DEFAULT_MODE;
                // The query only reads. Whether to delete or insert is decided after the result
                // arrives, in the consumer.
                WallpaperDao wallpaperDao = AppDatabase.getInstance(mActivity).wallpaperDao();
                Single<List<WallpaperBean>> favoriteQuery = wallpaperDao.findFavoriteById(mActivity.wallpaper.getId())
                        .subscribeOn(Schedulers.io());
                Single<List<WallpaperBean>> observedQuery = favoriteQuery.observeOn(AndroidSchedulers.mainThread());
                // Only a successful result reaches the consumer. The returned subscription is not
                // kept, so nothing cancels the query when the screen closes.
                observedQuery.doOnSuccess(new LiveWallpaperFavoriteConsumer(mActivity, 1)).subscribe();
                break;
        }
    }
}
