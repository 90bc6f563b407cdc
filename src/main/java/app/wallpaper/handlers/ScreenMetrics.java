package app.wallpaper.handlers;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * The screen helpers of app/util/AnalyticsUtils the wallpaper screens use (dp to px, navigation bar
 * present and its height, real display size), until AnalyticsUtils (issue 11) compiles: then the
 * callers' import goes back to app.util.AnalyticsUtils and this class goes. getNavigationBarHeight
 * carries the mend of AnalyticsUtils' slip: a bar at the side has no height at the bottom (0), not
 * the usable height.
 */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    public static int dpToPx(Context context, float dp) {
        return app.utils.AndroidUtils.dpToPx(context, dp);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) hasNav = resources.getBoolean(id);
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String qemuProp = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            ContentResolver resolver = context.getContentResolver();
            String CRN = "navigationbar_is_min";
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand) && !brand.equalsIgnoreCase("HUAWEI")) {
                if (brand.equalsIgnoreCase("XIAOMI")) CRN = "force_fsg_nav_bar";
                else if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO")) CRN = "navigation_gesture_on";
            }
            int navigationBar = Settings.Global.getInt(resolver, CRN, 0);
            if ("1".equals(qemuProp) || 1 == navigationBar) hasNav = false;
            else if ("0".equals(qemuProp) || hasNav) hasNav = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNav;
    }

    public static Point getRealDisplaySize(Context context) {
        Display d = ((WindowManager) context.getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay();
        Point realSize = new Point();
        d.getRealSize(realSize);
        return realSize;
    }

    public static int getNavigationBarHeight(Context context) {
        if (Build.VERSION.SDK_INT >= 30)
            return ((WindowManager) context.getSystemService(Service.WINDOW_SERVICE)).getCurrentWindowMetrics()
                    .getWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
        Display d = ((WindowManager) context.getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay();
        Point usableScreenSize = new Point();
        d.getSize(usableScreenSize);
        Point screenSize = getRealDisplaySize(context);
        final Point navigationBarSize;
        if (usableScreenSize.x < screenSize.x) {
            // A bar at the side takes no height at the bottom.
            navigationBarSize = new Point(screenSize.x - usableScreenSize.x, 0);
        } else if (usableScreenSize.y < screenSize.y) {
            navigationBarSize = new Point(usableScreenSize.x, screenSize.y - usableScreenSize.y);
        } else navigationBarSize = new Point();
        return navigationBarSize.y;
    }
}
