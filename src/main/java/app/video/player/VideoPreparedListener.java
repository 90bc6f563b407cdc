/*
 * When the player is prepared, lets the view handle it first, marks the view as playing and starts
 * playback. It restarts the progress updates, tells every listener the video started and tracks
 * VIDEO_START only once per view.
 */
package app.video.player;

import android.media.MediaPlayer;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import java.util.Iterator;

public final class VideoPreparedListener
        implements
        MediaPlayer.OnPreparedListener
{
    public final BaseVideoAdView owner;

    public VideoPreparedListener( BaseVideoAdView view )
    {
        owner = view;
    }

    @Override
    public void onPrepared( MediaPlayer mediaPlayer )
    {
        owner.handlePrepared();
        BaseVideoAdView.setPlaying( owner , true );
        owner.mediaPlayer.start();
        // Any queued progress runnable is removed before reposting, so only one copy stays queued.
        owner.removeCallbacks( BaseVideoAdView.getProgressRunnable( owner ) );
        owner.post( BaseVideoAdView.getProgressRunnable( owner ) );
        Iterator iterator = BaseVideoAdView.getListeners( owner ).iterator();

        while ( iterator.hasNext() )
        {
            VideoStateListener listener = (VideoStateListener) iterator.next();
            listener.onVideoStart();
        }

        if ( !BaseVideoAdView.isStartTracked( owner ) )
        {
            BaseVideoAdView.setStartTracked( owner , true );
            BaseVideoAdView.trackAdEvent( owner , AdEvent.VIDEO_START );
        }

    }
}
