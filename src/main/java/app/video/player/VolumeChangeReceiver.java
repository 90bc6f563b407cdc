/*
 * Listens for system volume-change broadcasts for one video view. It ignores a null intent, a
 * missing audio manager, empty or other actions, and streams other than 3. When the view's mute
 * state differs from owner.muted, it stores the new state and calls onVolumeChanged on every
 * listener.
 */
package app.video.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;

public final class VolumeChangeReceiver
        extends BroadcastReceiver
{
    public final BaseVideoAdView owner;

    public VolumeChangeReceiver( BaseVideoAdView view )
    {
        super();
        owner = view;
    }

    @Override
    public void onReceive( Context context , Intent intent )
    {
        if ( intent != null && BaseVideoAdView.getAudioManager( owner ) != null )
        {
            String action = intent.getAction();
            if ( !TextUtils.isEmpty( action ) )
            {
                if ( TextUtils.equals( action , "android.media.VOLUME_CHANGED_ACTION" ) )
                {
                    // A missing stream-type extra yields -1, which fails the stream check below
                    // and returns.
                    int streamType = intent.getIntExtra( "android.media.EXTRA_VOLUME_STREAM_TYPE" , -1 );
                    // only the music stream matters
                    if ( 3 != streamType )
                    {
                        return;
                    }

                    boolean isMute = BaseVideoAdView.isMuted( owner );
                    // Listeners hear only real flips. Suppose owner.muted is true and isMuted now
                    // reports false: owner.muted becomes false and each listener gets
                    // onVolumeChanged(false). A later broadcast where isMuted still reports false
                    // changes nothing.
                    if ( owner.muted != BaseVideoAdView.isMuted( owner ) )
                    {
                        owner.muted = isMute;
                        Iterator iterator = BaseVideoAdView.getListeners( owner ).iterator();

                        while ( iterator.hasNext() )
                        {
                            VideoStateListener listener = (VideoStateListener) iterator.next();
                            listener.onVolumeChanged( isMute );
                        }

                    }
                }
            }
        }
    }
}
