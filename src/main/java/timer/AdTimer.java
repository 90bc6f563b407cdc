package timer;

import android.os.Handler;
import android.os.Looper;

/** Runs a tick every interval on the main thread until released. */
public final class AdTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick;
    private final long intervalMs;

    public AdTimer(Runnable onTick, long intervalMs) {
        this.intervalMs = intervalMs;
        this.tick = new Runnable() {
            @Override
            public void run() {
                onTick.run();
                handler.postDelayed(this, AdTimer.this.intervalMs);
            }
        };
        handler.postDelayed(tick, intervalMs);
    }

    public void release() {
        handler.removeCallbacks(tick);
    }
}
