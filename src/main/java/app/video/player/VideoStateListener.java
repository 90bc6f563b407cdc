/*
 * Observer callbacks a video view fires for playback lifecycle, size, volume, error and progress
 * changes.
 */
package app.video.player;

public interface VideoStateListener
{
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoEnd();

    void onVideoReset();

    void onVideoSizeChanged( int width , int height );

    void onVolumeChanged( boolean isMute );

    void onVideoError();

    void onVideoProgress();
}
