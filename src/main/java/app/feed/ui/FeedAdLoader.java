/*
 * Receives the result of a feed ad request and passes it on through the shared FeedAdHolder. On
 * success it keeps only the first ad and stores it in the holder. It then tells the listener the
 * request succeeded, caches the ad's image and, for video ads, its video. Last, it posts a
 * FeedReadyTask to the main thread. Every failure path, including an empty list or a null first
 * ad, reaches the holder's listener as an error code and message. Each listener call is skipped
 * when no listener is set.
 */
package app.feed.ui;

import android.text.TextUtils;

import app.http.AdResourceCache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.ArrayList;

import errors.LoadError;
import callbacks.LoadCallback;
import runtime.MimoLogger;
import runtime.ThreadUtils;

public final class FeedAdLoader
        implements
        LoadCallback
{
    public final FeedAdHolder holder;

    public FeedAdLoader( FeedAdHolder h )
    {
        holder = h;
    }

    @Override
    public void onLoadSuccess( final ArrayList<BaseAdInfo> ads )
    {
        // An empty list counts as a failure and is reported with ERROR_2001's code and message.
        if ( ads.size() <= 0 )
        {
            MimoAdError error = MimoAdError.ERROR_2001;
            final int code = error.ERROR_CODE;
            final String msg = error.ERROR_MSG;
            if ( holder.listener != null )
            {
                holder.listener.onAdLoadFailed( code , msg );
            }
            return;
        }

        // Only the first ad is used; any further ads in the list are ignored.
        final BaseAdInfo adInfo = ads.get( 0 );
        // A null first entry is reported with the same error as an empty list.
        if ( adInfo == null )
        {
            MimoAdError error = MimoAdError.ERROR_2001;
            final int code = error.ERROR_CODE;
            final String msg = error.ERROR_MSG;
            if ( holder.listener != null )
            {
                holder.listener.onAdLoadFailed( code , msg );
            }
            return;
        }

        MimoLogger.debug( "FeedAdImpl" , "onLoad() onSuccess()" );
        // The ad is stored in the holder before the listener hears of success.
        holder.adInfo = adInfo;
        if ( holder.listener != null )
        {
            holder.listener.onAdRequestSuccess();
        }

        // The image is cached only when the ad has a non-empty image URL, and the cache result
        // becomes the ad's local image path.
        if ( !TextUtils.isEmpty( adInfo.getAssetImageUrl() ) )
        {
            adInfo.isUseMsaDiskLruCache();
            adInfo.imgLocalPath = AdResourceCache.cache( adInfo.getAssetImageUrl() );
        }

        holder.loaded = true;
        // Video ads also have their video URL cached, and the result is stored as the local video
        // path.
        if ( adInfo.isVideoAd() )
        {
            adInfo.getVideoUrl();
            adInfo.isUseMsaDiskLruCache();
            adInfo.videoLocalPath = AdResourceCache.cache( adInfo.getVideoUrl() );
        }
        if ( holder.loaded )
        {
            // The ready task is posted with the holder so it runs on the main thread.
            ThreadUtils.runOnMainThread( new FeedReadyTask( 17 , holder ) );
            return;
        }
    }

    @Override
    public void onLoadFailed( LoadError err )
    {
        // Load failures are forwarded with the error's own code and message, with the message cast
        // to String.
        MimoLogger.error( "FeedAdImpl" , "loadAndShow onFailure errorCode=" + err.code );
        final int code = err.code;
        final String msg = (String) err.message;
        if ( holder.listener != null )
        {
            holder.listener.onAdLoadFailed( code , msg );
        }
    }
}
