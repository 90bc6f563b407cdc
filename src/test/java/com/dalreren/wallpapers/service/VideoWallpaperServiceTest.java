/*
 * Drives VideoWallpaperService's engine by hand through the calls a wallpaper host would make:
 * surface created, changed and destroyed, and visibility changes. setUp writes a small video file,
 * registers it with ShadowMediaPlayer and saves its description under video_info_json, which is
 * the video the engine plays. engineWithGles sets the device's reported GLES version before
 * creating the service, and the engine picks its renderer from that version. After each call that
 * starts playback, the main looper is idled so that posted player work runs before the checks.
 */
package com.dalreren.wallpapers.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.dalreren.wallpapers.bean.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.permission.ActivityUtils;
import app.wallpaper.auto.Gles2WallpaperRenderer;
import app.wallpaper.auto.Gles3WallpaperRenderer;
import app.wallpaper.auto.VideoWallpaperEngine;
import base.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoWallpaperServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.application = app;
        File video = new File(app.getCacheDir(), "w.mp4");
        Files.write(video.toPath(), new byte[100]);
        // The shadow player only prepares sources it has media info for; this gives the file a
        // duration of 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityUtils.putString("video_info_json", Video.toJSON(720, 1280, 0, video.getPath()));
    }

    private VideoWallpaperEngine engineWithGles(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor version in the
        // lower 16, so 0x30000 is GLES 3.0 and 0x10000 is GLES 1.0.
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        VideoWallpaperService service = Robolectric.buildService(VideoWallpaperService.class).create().get();
        return (VideoWallpaperEngine) service.onCreateEngine();
    }

    /** The host's surface and visibility calls build the GL view and renderer from the stored
     *  video, play it muted and looping, crop it to the surface following the offset, and release
     *  and restart the player as the wallpaper hides and shows. */
    @Test
    public void engineDrawsStoredVideoAndFollowsVisibility() throws Exception {
        VideoWallpaperEngine engine = engineWithGles(0x30000);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        assertNotNull(engine.glView);
        // With GLES 3.0 reported, the engine picks the GLES 3 renderer, which is still used
        // through its Gles2WallpaperRenderer type below.
        assertTrue(engine.getRenderer() instanceof Gles3WallpaperRenderer);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer first = engine.getMediaPlayer();
        assertTrue(first.isPlaying());
        assertTrue(first.isLooping());
        assertEquals(0f, shadowOf(first).getLeftVolume(), 0f);
        Gles2WallpaperRenderer renderer = (Gles2WallpaperRenderer) engine.getRenderer();
        assertEquals(first, renderer.getMediaPlayer());

        // A 720x1280 video on a square surface overflows vertically; offset y 0 shows its top.
        engine.onSurfaceChanged(holder, 0, 1080, 1080);
        // (The launcher's offsets reach it as 0.5 - offset once the host has attached the engine.)
        renderer.setOffset(0.5f - 0.5f, 0.5f - 0f);
        // mvp is column-major: indexes 0 and 5 scale x and y, and 12 and 13 translate. A 720x1280
        // video on a 1080x1080 surface fits the width, so the x scale is 1 and the x shift is 0,
        // while the y scale is 1280/720, about 1.78, and the y shift of about 0.78 is the overflow
        // past one.
        float[] mvp = renderer.computeMvp();
        assertEquals(1f, mvp[0], 0.001f);
        assertEquals(1280 / 720f, mvp[5], 0.001f);
        assertEquals(1280 / 720f - 1f, mvp[13], 0.001f);
        assertEquals(0f, mvp[12], 0.001f);

        // Hiding releases the player, so its shadow reaches END and the engine drops it; showing
        // again creates a new player.
        engine.onVisibilityChanged(false);
        assertNull(engine.getMediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, engine.getMediaPlayer());
        assertTrue(engine.getMediaPlayer().isPlaying());

        engine.onSurfaceDestroyed(holder);
        assertNull(engine.getMediaPlayer());
    }

    /** A device below GLES 2 can't host the wallpaper. */
    @Test
    public void surfaceNeedsGles2() {
        VideoWallpaperEngine engine = engineWithGles(0x10000);
        RuntimeException e = assertThrows(RuntimeException.class, () -> engine.onSurfaceCreated(engine.getSurfaceHolder()));
        assertEquals("Needs GLESv2 or higher", e.getMessage());
    }
}
