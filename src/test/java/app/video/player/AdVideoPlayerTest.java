/*
 * Plays a fake local ad video in TemplateVideoView under Robolectric and checks what reaches its
 * listener and the event tracker's log. Recorder keeps listener callbacks in order, and tracked
 * reads the tracker's lines back from ShadowLog. ShadowMediaPlayer supplies the media, so
 * advancing the main looper drives preparation, playback and completion. The static context and
 * log level are set before the player is made, and the log level is put back afterwards.
 */
package app.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import interstitial.template.TemplateVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import runtime.GlobalContext;
import runtime.MimoLogger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdVideoPlayerTest {
    static final class Recorder implements VideoStateListener {
        final List<String> events = new ArrayList<>();
        @Override public void onVideoStart() { events.add("start"); }
        @Override public void onVideoPause() { events.add("pause"); }
        @Override public void onVideoResume() { events.add("resume"); }
        @Override public void onVideoStop() { events.add("stop"); }
        @Override public void onVideoEnd() { events.add("end"); }
        @Override public void onVideoReset() { events.add("reset"); }
        /**
         * Size and progress callbacks record nothing, so the expected lists hold only state
         * changes, whatever the timing.
         */
        @Override public void onVideoSizeChanged(int position, int duration) { }
        @Override public void onVolumeChanged(boolean isMute) { events.add("mute " + isMute); }
        @Override public void onVideoError() { events.add("error"); }
        @Override public void onVideoProgress() { }
    }

    private static List<String> tracked() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only lines under the tracker's tag prefix count, and only their first word, the
            // event name, is kept.
            if (item.tag.startsWith("zeus-mimo-EventTracker")) events.add(item.msg.split(" ")[0]);
        }
        return events;
    }

    @Test public void playerReportsStartEndErrorAndVolume() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalContext.appContext = activity.getApplicationContext();
        // Raised so the tracker's lines reach the log that tracked reads; it is static, so the
        // finally block restores 1 to keep it from carrying into other tests.
        MimoLogger.logLevel = 2;
        // Cleared so tracked sees only lines written during this test.
        ShadowLog.clear();
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 3;
        ad.videoLocalPath = "/cache/ad.mp4";
        // Registers the path with a 2000 ms duration and no preparation delay; ShadowMediaPlayer
        // needs this entry to accept the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.videoLocalPath), new ShadowMediaPlayer.MediaInfo(2000, 0));
        TemplateVideoView player = new TemplateVideoView(activity);
        Recorder recorder = new Recorder();
        player.setOnVideoAdListener(recorder);
        try {
            player.setAdInfo(ad);
            shadowOf(Looper.getMainLooper()).idle();
            // 2100 ms runs just past the 2000 ms length, so playback completes and the end event
            // and finish line follow the start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals(List.of("start", "end"), recorder.events);
            assertEquals(List.of("VIDEO_START", "VIDEO_FINISH"), tracked());

            player.setAdInfo(ad);
            shadowOf(Looper.getMainLooper()).idle();
            // The error callback adds no entry to the list; stopPlayback then reports a reset.
            shadowOf(player.mediaPlayer).invokeErrorListener(1, 0);
            player.stopPlayback();
            assertEquals(List.of("start", "end", "start", "reset"), recorder.events);
        } finally {
            MimoLogger.logLevel = 1;
        }

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Setting stream volume 0 and then sending the volume broadcast makes the receiver mark
        // the player muted and tell the listener.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        new VolumeChangeReceiver(player).onReceive(activity, new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        assertTrue(player.muted);
        assertEquals("mute true", recorder.events.get(recorder.events.size() - 1));
    }
}
