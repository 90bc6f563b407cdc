/*
 * On playback completion, marks the view as not playing and tells every state listener the video
 * ended. It tracks VIDEO_FINISH only the first time for the view, using a finish-tracked flag, so
 * replays do not report it again.
 */
package app.video.player;

import android.media.MediaPlayer;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import java.util.Iterator;

public final class VideoCompletionListener
        implements
        MediaPlayer.OnCompletionListener
{
    public final BaseVideoAdView owner;

    public VideoCompletionListener( BaseVideoAdView view )
    {
        owner = view;
    }

    @Override
    public void onCompletion( MediaPlayer mediaPlayer )
    {
        BaseVideoAdView.setPlaying( owner , false );
        Iterator iterator = BaseVideoAdView.getListeners( owner ).iterator();

        while ( iterator.hasNext() )
        {
            VideoStateListener listener = (VideoStateListener) iterator.next();
            listener.onVideoEnd();
        }

        if ( !BaseVideoAdView.isFinishTracked( owner ) )
        {
            BaseVideoAdView.setFinishTracked( owner , true );
            BaseVideoAdView.trackAdEvent( owner , AdEvent.VIDEO_FINISH );
        }

    }
}
