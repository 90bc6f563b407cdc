/*
 * Gives out a WallpaperApi bound to the base URL the settings hold at each getApi() call, and
 * rebuilds the Retrofit client when that URL changes. Image and video addresses are built from the
 * same base. Callbacks run on the main looper through MainThreadHandler. loadAppConfig hands the
 * host's configuration to ChannelProvider.
 */
package wallpapers.api;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.AppConfig;

import app.permission.ActivityUtils;
import base.AppContextHolder;
import base.ChannelProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import threads.MainThreadHandler;

/**
 * The Retrofit client for the wallpaper content host. The host's address is a setting: the
 * preference key_api_base_url, or the api_base_url string when it is not set.
 */
public final class ApiClient {
    public static final String KEY_BASE_URL = "key_api_base_url";

    /**
     * retrofit and api are cached together; retrofit is never null when api is set, and the check
     * in getApi relies on that.
     */
    private static Retrofit retrofit;
    private static WallpaperApi api;

    private ApiClient() {
    }

    public static String getBaseUrl() {
        // An unset or empty preference falls back to the api_base_url string resource.
        String url = ActivityUtils.getString(KEY_BASE_URL, null);
        if (url == null || url.isEmpty()) {
            url = AppContextHolder.getContext().getString(R.string.api_base_url);
        }
        // The result always ends in '/', which Retrofit requires for a base URL with a path and
        // which imageUrl and videoUrl rely on; "host/api" becomes "host/api/".
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setBaseUrl(String url) {
        // The URL is stored as given and normalised only on read; the next getApi() call picks it
        // up.
        ActivityUtils.putString(KEY_BASE_URL, url);
    }

    /**
     * synchronized, so concurrent callers cannot build two clients or see retrofit and api out of
     * step.
     */
    public static synchronized WallpaperApi getApi() {
        String baseUrl = getBaseUrl();
        // Builds a new client when nothing is cached yet or when the setting no longer matches the
        // client's base URL; the old client is dropped.
        if (api == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers arrive on the main thread
                    .callbackExecutor(MainThreadHandler.get()::post)
                    .build();
            api = retrofit.create(WallpaperApi.class);
        }
        return api;
    }

    /** Thumbnail / preview image of a wallpaper. */
    public static String imageUrl(String id) {
        // For id "abc" this gives the base URL followed by "data/images/abc.jpg".
        return getBaseUrl() + "data/images/" + id + ".jpg";
    }

    /** Video of a live wallpaper. */
    public static String videoUrl(String id) {
        // Same pattern as imageUrl, under "data/videos/" with an ".mp4" extension.
        return getBaseUrl() + "data/videos/" + id + ".mp4";
    }

    /** Reads the host's app config into the channel provider; a failure keeps the defaults. */
    public static void loadAppConfig() {
        getApi().getAppConfig().enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                // On an error status the current config is kept; on success body() is passed
                // through as it is.
                if (response.isSuccessful()) {
                    ChannelProvider.setConfig(response.body());
                }
            }

            @Override
            public void onFailure(Call<AppConfig> call, Throwable t) {
            }
        });
    }
}
