/*
 * Static access to the install channel read from the manifest meta-data and to a shared AppConfig.
 * The AppConfig is built with defaults on first use and can be replaced by setConfig. Analytics
 * events are sent through MobclickAgent with a wallpaper's id and type; get and recordEvent are
 * plain aliases of getConfig and logEvent.
 */
package base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalreren.wallpapers.AppConfig;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The install channel (manifest meta-data UMENG_CHANNEL), the current app config (defaults until
 * the host's config replaces it) and the analytics events about a wallpaper.
 */
public final class ChannelProvider {
    /**
     * volatile so a config set on one thread is seen by readers on other threads.
     */
    private static volatile AppConfig config;

    private ChannelProvider() {
    }

    public static String getChannel() {
        try {
            android.content.Context context = AppContextHolder.getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key, or a NameNotFoundException, falls through to
            // "official".
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }

    public static AppConfig getConfig() {
        if (config == null) {
            synchronized (ChannelProvider.class) {
                // The second check inside the lock ensures that two threads racing on first use
                // build only one default config.
                if (config == null) {
                    config = new AppConfig();
                }
            }
        }
        return config;
    }

    public static AppConfig get() {
        return getConfig();
    }

    public static void setConfig(AppConfig appConfig) {
        // A null argument is ignored and the current config is kept.
        if (appConfig != null) {
            config = appConfig;
        }
    }

    public static void logEvent(WallpaperBean wallpaper, String event) {
        Map<String, Object> values = new HashMap<>();
        values.put("id", wallpaper.getId());
        values.put("type", wallpaper.getType());
        MobclickAgent.onEventObject(AppContextHolder.getContext(), event, values);
    }

    public static void recordEvent(WallpaperBean wallpaper, String event) {
        logEvent(wallpaper, event);
    }
}
