/*
 * Handles a playback error by logging what and extra. What listeners hear next depends on whether
 * the view was playing. If it was not playing, each listener gets onVideoError. If it was playing,
 * the playing flag is cleared and each listener gets onVideoReset instead.
 */
package app.video.player;

import android.media.MediaPlayer;

import java.util.Iterator;

import runtime.MimoLogger;

public final class VideoErrorListener
        implements
        MediaPlayer.OnErrorListener
{
    public final BaseVideoAdView owner;

    public VideoErrorListener( BaseVideoAdView view )
    {
        owner = view;
    }

    @Override
    public boolean onError( MediaPlayer mediaPlayer , int what , int extra )
    {
        MimoLogger.error( "BaseVideoAdView" , "play error what=" + what + ",extra=" + extra );
        if ( !BaseVideoAdView.isPlaying( owner ) )
        {
            Iterator iterator = BaseVideoAdView.getListeners( owner ).iterator();

            while ( iterator.hasNext() )
            {
                VideoStateListener listener = (VideoStateListener) iterator.next();
                listener.onVideoError();
            }
        }
        else
        {
            BaseVideoAdView.setPlaying( owner , false );
            Iterator iterator = BaseVideoAdView.getListeners( owner ).iterator();

            while ( iterator.hasNext() )
            {
                VideoStateListener listener = (VideoStateListener) iterator.next();
                listener.onVideoReset();
            }
        }

        // Returning true marks the error as handled. MediaPlayer then does not call the completion
        // listener, so VIDEO_FINISH is not tracked for this error.
        return true;
    }
}
