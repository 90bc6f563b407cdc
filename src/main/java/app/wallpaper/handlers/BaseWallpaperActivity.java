/*
 * Base activity for wallpaper screens that draws edge to edge behind a transparent status bar,
 * moves the bottom layout clear of any navigation bar, and precomputes pixel offsets (top inset,
 * scroll threshold) that subclasses and the toolbar's layout listener can read. It also saves a
 * detached copy of a wallpaper as a history row on the IO scheduler, and offers a helper that
 * animates a view's vertical offset.
 */
package app.wallpaper.handlers;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;

import app.layout.GlobalLayoutHandler;
import app.util.AnalyticsUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class BaseWallpaperActivity extends AppCompatActivity {
    public View bottomLayoutView;
    public int actionBarHeight;
    public int scrollThreshold;
    public View topToolbarView;

    public final int computeTopInset(int actionBarHeight) {
        // Zero or negative input falls back to 56 dp, so computeTopInset(0) yields 56 dp plus the
        // status bar height.
        int height = actionBarHeight <= 0 ? AnalyticsUtils.dpToPx(this, 56.0f) : actionBarHeight;
        Resources resources = getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height is looked up by resource name; if the lookup returns 0, only the
        // bar height is returned.
        return height + (identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        int i = Build.VERSION.SDK_INT;
        Window window = getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility() | 1024 | 256 | 2048 | 512;
        if (i >= Build.VERSION_CODES.O) {
            // Clearing the 16 bit (mask -17) happens only on API 26 and above; older versions keep
            // the flags as ORed.
            flags &= -17;
        }
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(getResources().getColor(R.color.nav_bar_color));
        
        topToolbarView = findViewById(R.id.layout_top_toolbar);
        bottomLayoutView = findViewById(R.id.layout_bottom);
        
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayoutView.getLayoutParams();
        // The margin is 20 dp, plus the navigation bar height only when a navigation bar is
        // present.
        bottomParams.bottomMargin = AnalyticsUtils.dpToPx(this, 20.0f) + (AnalyticsUtils.hasNavigationBar(this) ? AnalyticsUtils.getNavigationBarHeight(this) : 0);
        
        actionBarHeight = computeTopInset(0);
        scrollThreshold = AnalyticsUtils.dpToPx(this, 170.0f) + (AnalyticsUtils.hasNavigationBar(this) ? AnalyticsUtils.getNavigationBarHeight(this) : 0);
        
        topToolbarView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(5, this));
    }

    /** Stores a copy of the opened wallpaper as its history row, with a new uid, off the main thread. */
    public final void recordHistory(WallpaperBean wallpaper) {
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel and reading back from the rewound position yields a separate object,
        // so changing uid and type leaves the caller's wallpaper untouched.
        wallpaper.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WallpaperBean history = WallpaperBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        history.setUid(0);
        history.setBookmarkType(WallpaperBean.BOOKMARK_TYPE_HISTORY);
        // onErrorComplete swallows database errors, so a failed write is silent.
        AppDatabase.getInstance(this).wallpaperDao().replaceHistory(history)
                .subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    public static void animateTranslationY(View view, float f2, float f3) {
        if (view != null) {
            ObjectAnimator.ofFloat(view, "translationY", new float[]{f2, f3}).start();
        }
    }
}
