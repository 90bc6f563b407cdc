/*
 * Opens LiveWallpaperActivity on a wallpaper served by WallpaperHost and checks the preview, the
 * author row, the bars, the favourite button, video download and playback, saving to storage, and
 * handing the video to the system live wallpaper picker. WallpaperHost.start runs before each
 * test, files to serve are registered with put by path, and open builds the activity from the
 * host's intent for a bean. Native graphics mode makes the served PNG decode into a real bitmap,
 * so its size can be checked. Most checks wait with await because database work and loading finish
 * after the call that starts them.
 */
package com.dalreren.wallpapers.ui.activity;

import static contenthost.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;

import com.dalreren.wallpapers.bean.Video;
import com.dalreren.wallpapers.service.VideoWallpaperService;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.dialog.TextDialog;
import app.permission.ActivityUtils;
import app.wallpaper.handlers.VideoSurfaceListener;
import app.wallpaper.handlers.WallpaperFiles;
import task.WallpaperViewModel;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class LiveWallpaperActivityTest {
    @Before
    public void setUp() throws Exception {
        WallpaperHost.start();
    }

    /**
     * Builds the activity from the host's intent for the bean and takes it through full setup.
     */
    private LiveWallpaperActivity open(WallpaperBean bean) {
        return Robolectric.buildActivity(LiveWallpaperActivity.class, WallpaperHost.intent(LiveWallpaperActivity.class, bean))
                .setup().get();
    }

    /** Author row, the served preview and the favourite icon from the store. */
    @Test
    public void opensWithAuthorPreviewAndFavouriteIcon() throws Exception {
        WallpaperHost.put("/data/images/v1.jpg", WallpaperHost.png(40, 80, Color.BLUE));
        WallpaperBean bean = WallpaperHost.bean("v1", "live", "Bo");
        bean.setBookmarkType("favorite");
        // Stored as a favourite before the activity opens, so the icon must come from the store on
        // launch.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).wallpaperDao().insert(bean)
                .subscribeOn(Schedulers.io()).blockingAwait();

        LiveWallpaperActivity activity = open(bean);

        assertEquals("Bo", activity.binding.tvAuthorName.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.tvAuthorSource.getVisibility());
        await(() -> WallpaperHost.resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_favorited);
        await(() -> activity.binding.previewImage.getDrawable() instanceof BitmapDrawable);
        // 40 is the width of the served PNG, so the preview shows the loaded image rather than a
        // placeholder.
        assertEquals(40, ((BitmapDrawable) activity.binding.previewImage.getDrawable()).getBitmap().getWidth());
    }

    /** Placeholder colour, no author, tap on the video toggles the bars, disclaimer, back. */
    @Test
    public void noAuthorBarsToggleDisclaimerAndBack() throws Exception {
        LiveWallpaperActivity activity = open(WallpaperHost.bean("v2", "live", ""));
        // Nothing is put for v2's preview, so the preview keeps a plain colour, and the empty
        // author name hides the name row.
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) activity.binding.previewImage.getDrawable()).getColor());
        assertEquals(View.INVISIBLE, activity.binding.tvAuthorName.getVisibility());
        await(() -> WallpaperHost.resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_not_favorited);

        // Each tap toggles the bars, and idling the looper for a second lets the animation end.
        // When hidden, the top toolbar sits one action-bar height above its place; when shown
        // again, the bottom layout is back at 0.
        activity.binding.textureView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.active);
        assertEquals(-activity.actionBarHeight, activity.topToolbarView.getTranslationY(), 0.5f);
        activity.binding.textureView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.active);
        assertEquals(0f, activity.bottomLayoutView.getTranslationY(), 0.5f);

        activity.binding.btnShare.performClick();
        // The share button shows the disclaimer dialog, whose text is read back from its message
        // view.
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.disclaimer_message),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        activity.binding.btnBack.performClick();
        assertTrue(activity.isFinishing());
    }

    /** After the preview the video downloads with progress, then plays silent and looping; the
     *  player follows the screen (pause, resume) and is released when the surface goes. */
    @Test
    public void videoDownloadsThenPlaysSilentLoopingWithTheScreen() throws Exception {
        WallpaperHost.put("/data/images/v3.jpg", WallpaperHost.png(20, 40, Color.GREEN));
        // Once downloaded, the 5000-byte video is expected to land at cache/wallpaper/v3.mp4.
        WallpaperHost.put("/data/videos/v3.mp4", new byte[5000]);
        File video = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "wallpaper"), "v3.mp4");
        // Every source gets a 1000 ms duration, so the shadow player can prepare the downloaded
        // file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The shadow player decodes nothing: it reports the size a 1280x720 video would have.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        ActivityController<LiveWallpaperActivity> controller = Robolectric.buildActivity(LiveWallpaperActivity.class,
                WallpaperHost.intent(LiveWallpaperActivity.class, WallpaperHost.bean("v3", "live", "Bo"))).setup();
        LiveWallpaperActivity activity = controller.get();
        // Supplies the texture view's surface texture; the wait below then ends once the player
        // exists and plays.
        activity.binding.textureView.setSurfaceTexture(new SurfaceTexture(false));

        // DOWNLOAD_COMPLETE progress and the cache path show that the video came from the host
        // before playing; it loops with volume 0.
        await(() -> activity.mediaPlayer != null && activity.mediaPlayer.isPlaying());
        assertEquals(WallpaperViewModel.DOWNLOAD_COMPLETE, (int) activity.viewModel.downloadProgress.getValue());
        assertEquals(video.getPath(), activity.video.getLocalPath());
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals(0f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(View.GONE, activity.binding.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.controlLayout.getVisibility());
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The expected scale is the video aspect over the screen aspect: 1280/720 is about 1.78,
        // and on a 1080x1920 screen with aspect 0.5625 that gives about 3.16.
        assertEquals((1280 / 720f) / ((float) screen.widthPixels / screen.heightPixels),
                activity.binding.textureView.getScaleX(), 0.01f);
        assertEquals(1280, activity.video.getWidth());

        // Pausing the activity pauses the player, and resuming starts it again.
        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(activity.mediaPlayer.isPlaying());
        MediaPlayer player = activity.mediaPlayer;
        // A fresh listener's destroy callback is enough to release the activity's player: the
        // field is cleared and the old player reaches END.
        new VideoSurfaceListener(activity).onSurfaceTextureDestroyed(activity.binding.textureView.getSurfaceTexture());
        assertNull(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** The favourite button adds to and removes from the store with icon and toast. */
    @Test
    public void favouriteToggle() throws Exception {
        LiveWallpaperActivity activity = open(WallpaperHost.bean("v4", "live", "Bo"));
        // The first click adds the row and shows the added toast; the second click removes it,
        // after which the store has no favourite for v4.
        activity.binding.btnFavorite.performClick();
        await(() -> WallpaperHost.resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_favorited);
        assertEquals(activity.getString(R.string.added_for_favorite), ShadowToast.getTextOfLatestToast());
        activity.binding.btnFavorite.performClick();
        await(() -> WallpaperHost.resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_not_favorited);
        assertEquals(activity.getString(R.string.remove_for_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDatabase.getInstance(activity).wallpaperDao().findFavoriteById("v4")
                .subscribeOn(Schedulers.io()).blockingGet().size());
    }

    /** Saving the video asks for storage first; a missing file reports the error; the
     *  downloaded video is saved; an existing file asks before saving again. */
    @Test
    public void saveVideoPermissionMissingFileSavedAndDuplicate() throws Exception {
        LiveWallpaperActivity activity = open(WallpaperHost.bean("v5", "live", "Bo"));
        // Without storage permission, the first click only requests it.
        activity.binding.btnDownload.performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission granted, a local path to a file that does not exist ends in the download
        // error toast.
        activity.video.setLocalPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.mp4").getPath());
        activity.binding.btnDownload.performClick();
        await(() -> "下载壁纸错误".equals(WallpaperHost.latestUtilToast()));

        // A real 300-byte file is saved, and the toast ends with the saved name.
        File downloaded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v5.mp4");
        java.nio.file.Files.write(downloaded.toPath(), new byte[300]);
        activity.video.setLocalPath(downloaded.getPath());
        activity.binding.btnDownload.performClick();
        await(() -> WallpaperHost.latestUtilToast().endsWith("/v5.mp4"));

        // A file of the same name already in the video directory makes the next save ask first;
        // confirming saves it under v5_ followed by digits.
        File existing = new File(WallpaperFiles.videoDir(), "v5.mp4");
        existing.getParentFile().mkdirs();
        existing.createNewFile();
        activity.binding.btnDownload.performClick();
        TextDialog confirm = (TextDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive_button).performClick();
        await(() -> WallpaperHost.latestUtilToast().matches(".*/v5_\\d+\\.mp4"));
    }

    /** Set as live wallpaper stores the video info and opens the system picker for the
     *  service; a cancelled picker shows nothing. */
    @Test
    public void setLiveWallpaperStoresVideoAndOpensPicker() throws Exception {
        LiveWallpaperActivity activity = open(WallpaperHost.bean("v6", "live", "Bo"));
        // The video's size and local path are set by hand, as the screen would hold them after a
        // download.
        activity.video.setWidth(720);
        activity.video.setHeight(1280);
        activity.video.setLocalPath("/data/v6.mp4");
        activity.binding.btnWallpaper.performClick();

        Video stored = Video.parseString(ActivityUtils.getString("video_info_json", ""));
        assertEquals("/data/v6.mp4", stored.getLocalPath());
        assertEquals(1280, stored.getHeight());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // These are the action and extra key of the system's live wallpaper change intent, and the
        // component names VideoWallpaperService.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        ComponentName service = picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(VideoWallpaperService.class.getName(), service.getClassName());

        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // A cancelled result leaves the latest dialog unchanged, so no new dialog is shown.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
