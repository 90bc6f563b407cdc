/*
 * Wraps one Retrofit callback invocation as a Runnable so that an executor can deliver it on its
 * own thread.
 */
package app.wallpaper.auto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a call's answer to its callback, as posted by WallpaperCallback's executor role: kind 3
 * delivers a response, kind 4 a failure.
 */
final class CallbackDispatch implements Runnable {
    private final int kind;
    private final Call call;
    private final Callback callback;
    private final Object value;

    CallbackDispatch(int kind, Call call, Callback callback, Object value) {
        this.kind = kind;
        this.call = call;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        // Any kind other than 3 is treated as a failure; value must be a Response for kind 3 and a
        // Throwable otherwise, or the cast throws.
        if (kind == 3) {
            callback.onResponse(call, (Response) value);
        } else {
            callback.onFailure(call, (Throwable) value);
        }
    }
}
