/*
 * Retrofit callback whose behaviour depends on type. Type 0 picks a wallpaper from the fetched
 * list with no repeats until every one has been shown, keeps the remaining indexes in preferences,
 * and passes the pick to the AutoWallpaperWorker in target; its failures fail the Completer in
 * extra. Types 1 and 2 complete the CompletableFuture in extra, type 1 with the body and type 2
 * with the whole Response. Any other type hands the result through the Executor in target to the
 * Callback in extra.
 */
package app.wallpaper.auto;

import android.text.TextUtils;
import android.util.Log;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.service.AutoWallpaperWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import retrofit2.HttpException;
import retrofit2.Response;

import app.permission.ActivityUtils;
import typetoken.TypeToken;

public final class WallpaperCallback implements retrofit2.Callback {
    public final Object target;
    public final Object extra;
    public final int type;

    public WallpaperCallback(Object target, int type, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onResponse(retrofit2.Call call, Response response) {
        switch (type) {
            case 0:
                List<WallpaperBean> list = (List)response.body();
                // An empty or missing body fails the work at once, before any index state is
                // touched.
                if (list == null || list.size() <= 0) {
                    AutoWallpaperWorker.fail((androidx.concurrent.futures.CallbackToFutureAdapter.Completer)this.extra);
                    return;
                }
                AutoWallpaperWorker worker = (AutoWallpaperWorker)this.target;
                androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer)this.extra;
                int listSize = list.size();

                // Indexes not yet shown are stored per category and list size
                String savedIndexes = ActivityUtils.getString("key_wallpaper_indexes_" + ActivityUtils.getString("key_auto_wallpaper_category_id", "static_home") + "_" + listSize, "");
                // For category static_home and 12 wallpapers the key is
                // key_wallpaper_indexes_static_home_12, so a list of another size starts its own
                // pool.
                ArrayList<Integer> indexes;
                if (!TextUtils.isEmpty(savedIndexes)) {
                    indexes = (ArrayList)(new com.google.gson.Gson()).fromJson(savedIndexes, new TypeToken<>((new IntegerListTypeToken()).getType()).getType());
                } else {
                    indexes = null;
                }

                // A fresh pool holds every position once, shuffled; e.g. 4 wallpapers give a
                // permutation of 0 to 3. A single wallpaper always starts a new pool.
                if (indexes == null || indexes.isEmpty() || listSize <= 1) {
                    indexes = new ArrayList<>();

                    for(int i = 0; i < listSize; ++i) {
                        indexes.add(i);
                    }

                    Collections.shuffle(indexes);
                }

                // The argument is an int, so remove takes by position and returns the stored
                // index; that index leaves the pool and is not chosen again until the pool is
                // rebuilt.
                int wallpaperIndex = indexes.remove((new Random()).nextInt(indexes.size()));
                // When the last index is taken "[]" is written, so the next run starts a new pool.
                String json = (new com.google.gson.Gson()).toJson(indexes);
                ActivityUtils.putString("key_wallpaper_indexes_" + ActivityUtils.getString("key_auto_wallpaper_category_id", "static_home") + "_" + listSize, json);

                Log.d("AutoChangeWallpaper", "calculate local list position=" + indexes.indexOf(wallpaperIndex) + ", wallpaper index=" + wallpaperIndex);
                // Unlike the favorites path, which passes 0, the list size is passed as the last
                // argument.
                worker.applyWallpaper(completer, list.get(wallpaperIndex), list.size());
                return;
            case 1:
                // When response.isSuccessful() is false the future fails with an HttpException built from the
                // response, not with the body.
                if (response.isSuccessful()) {
                    Object body = response.body();
                    ((CompletableFuture) extra).complete(body);
                } else {
                    HttpException httpException = new HttpException(response);
                    ((CompletableFuture) extra).completeExceptionally(httpException);
                }

                return;
            case 2:
                ((CompletableFuture) extra).complete(response);
                return;
            default:
                // Target is the Executor and extra the delegate; the response is wrapped in a
                // CallbackDispatch with code 3 and run on that executor instead of on this thread.
                Executor executor = (Executor) this.target;
                retrofit2.Callback delegate = (retrofit2.Callback) this.extra;
                executor.execute(new CallbackDispatch(3, call, delegate, response));

        }
    }

    @Override
    public final void onFailure(retrofit2.Call call, Throwable error) {
        // Mirrors onResponse: type 0 fails the Completer, types 1 and 2 complete the future with
        // the same error, and the rest dispatch code 4 through the executor.
        switch (type) {
            case 0:
                androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer)this.extra;
                AutoWallpaperWorker.fail(completer);
                return;
            case 1:
                ((CompletableFuture) extra).completeExceptionally(error);
                return;
            case 2:
                ((CompletableFuture) this.extra).completeExceptionally(error);
                return;
            default:
                Executor executor = (Executor) this.target;
                retrofit2.Callback delegate = (retrofit2.Callback) this.extra;
                executor.execute(new CallbackDispatch(4, call, delegate, error));
        }
    }
}
