/*
 * Keeps one MediaPlayer at a time: setAdInfo releases any earlier player and prepares a new one
 * asynchronously from the ad's local file. The prepared, completion and error listener classes are
 * each given this view, and the static accessors expose its private state to them: playing, the
 * tracked flags, the progress runnable and the tracker. The progress runnable reposts itself only
 * while playing is true and a player exists, so stopPlayback ends the loop. Attaching registers a
 * volume-change receiver; detaching unregisters it and releases the player.
 */
package app.video.player;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import runtime.MimoLogger;
import tracking.EventTracker;

/**
 * The SDK's ad video player view: plays the ad's cached video (setAdInfo) on its texture view,
 * tells its VideoStateListeners about start, progress (position and duration every 500 ms), end,
 * errors and system volume changes, and tracks VIDEO_START and VIDEO_FINISH once per ad.
 * Subclasses inflate their layout in initView.
 */
public abstract class BaseVideoAdView extends FrameLayout {
    /**
     * Null before the first setAdInfo and after stopPlayback.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The wanted mute state; it is kept while no player exists and applied again in
     * handlePrepared.
     */
    public boolean muted;
    private boolean playing;
    /**
     * Both tracked flags go back to false for every new ad in setAdInfo, which allows one start
     * and one finish event per ad.
     */
    private boolean startTracked;
    private boolean finishTracked;
    /**
     * updateOrientation stores this value, but nothing in this class reads it.
     */
    private int orientation;
    private BaseAdInfo adInfo;
    /**
     * The copy-on-write list lets listeners be added while the progress loop or the error path is
     * iterating.
     */
    private final List<VideoStateListener> listeners = new CopyOnWriteArrayList<>();
    private final AudioManager audioManager;
    private final EventTracker eventTracker;
    private final VolumeChangeReceiver volumeReceiver = new VolumeChangeReceiver(this);
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Both checks are needed because stopPlayback clears playing and nulls the player; the
            // repost happens only inside this branch, so the loop stops by itself. Position and
            // duration, in milliseconds, go out through onVideoSizeChanged.
            if (playing && mediaPlayer != null) {
                for (VideoStateListener listener : listeners) {
                    listener.onVideoSizeChanged(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                postDelayed(this, 500);
            }
        }
    };

    public BaseVideoAdView(Context context) {
        this(context, null, 0);
    }

    public BaseVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The tracker is built from the application context, so it does not hold on to the hosting
        // activity.
        eventTracker = new EventTracker(context.getApplicationContext());
        // initView runs inside the base constructor, before any subclass field initializers have
        // run, so subclasses must not rely on their own fields there.
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setOnVideoAdListener(VideoStateListener listener) {
        // Listeners are only ever added: duplicates are kept and none are removed.
        listeners.add(listener);
    }

    /** Plays the ad's local video from the start. */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // Releasing the old player and removing pending progress callbacks first means the
        // previous ad can never report progress for the new one.
        stopPlayback();
        startTracked = false;
        finishTracked = false;
        mediaPlayer = new MediaPlayer();
        // The listeners are attached before prepareAsync so that the prepared and error callbacks
        // cannot be missed.
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        try {
            mediaPlayer.setDataSource(adInfo.getVideoLocalPath());
            // prepareAsync returns at once; readiness arrives later through the prepared listener.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or player state fails here synchronously, and every listener then gets
            // onVideoError.
            MimoLogger.errorWithThrowable("BaseVideoAdView", "play failed", e);
            for (VideoStateListener listener : listeners) {
                listener.onVideoError();
            }
        }
    }

    /** Called once the video is ready: draws on the texture view and applies the mute state. */
    public void handlePrepared() {
        TextureView textureView = getTextureVideoView();
        // The output surface is set only when the texture view already has its SurfaceTexture;
        // otherwise the player is prepared but has no surface from this method.
        if (textureView != null && textureView.getSurfaceTexture() != null) {
            mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
        // Reapplies the stored state to the new player; for example, setMute(true) called before
        // setAdInfo only set muted, and this call turns it into volume 0.
        setMute(muted);
    }

    public void setMute(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) {
            // The volume is relative to the stream volume: 0 silences both channels, and 1 passes
            // the stream through unchanged.
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void onMuteChanged(boolean isMuted) {
        setMute(isMuted);
    }

    public void updateOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void stopPlayback() {
        removeCallbacks(progressRunnable);
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers the receiver once, and each detach below unregisters it.
        getContext().registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and then stopping playback ensures that no progress callbacks or volume
        // events reach a detached view.
        getContext().unregisterReceiver(volumeReceiver);
        stopPlayback();
    }

    /**
     * Static accessors for the collaborator classes; setPlaying(true) alone does not start
     * progress reports, because the progress runnable must also be posted.
     */
    public static void setPlaying(BaseVideoAdView view, boolean playing) {
        view.playing = playing;
    }

    public static boolean isPlaying(BaseVideoAdView view) {
        return view.playing;
    }

    public static List<VideoStateListener> getListeners(BaseVideoAdView view) {
        return view.listeners;
    }

    public static boolean isStartTracked(BaseVideoAdView view) {
        return view.startTracked;
    }

    public static void setStartTracked(BaseVideoAdView view, boolean tracked) {
        view.startTracked = tracked;
    }

    public static boolean isFinishTracked(BaseVideoAdView view) {
        return view.finishTracked;
    }

    public static void setFinishTracked(BaseVideoAdView view, boolean tracked) {
        view.finishTracked = tracked;
    }

    public static void trackAdEvent(BaseVideoAdView view, AdEvent event) {
        // Sends the event together with the current ad; that ad is null before the first
        // setAdInfo.
        view.eventTracker.trackEvent(event, view.adInfo, null);
    }

    public static Runnable getProgressRunnable(BaseVideoAdView view) {
        return view.progressRunnable;
    }

    public static AudioManager getAudioManager(BaseVideoAdView view) {
        return view.audioManager;
    }

    /** True when the media (music) stream is silent. */
    public static boolean isMuted(BaseVideoAdView view) {
        // This reads the system music stream, not this view's muted flag; with muted true and the
        // stream volume up, it returns false.
        return view.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
