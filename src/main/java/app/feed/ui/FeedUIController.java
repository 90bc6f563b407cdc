/*
 * Holds one feed ad's UI state, which FeedInteractionAdapter and FeedShowListener read and act on.
 * These are the views, the interaction listener, the ad, a click handler, an event tracker and a
 * main-thread handler. The constructor needs GlobalContext to be initialized. Set adInfo before
 * calling inflateView, which passes it to the video view and attaches the interaction adapter.
 * inflateView must also run before a CLICK is tracked, because that path reads eventLayout.
 * release ends the ad's life: it destroys the click handler, cancels any pending timeout and
 * unregisters the lifecycle callbacks.
 */
package app.feed.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.click.CommonActionHandler;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import exposure.TimeoutTask;


import lifecycle.LifecycleCallbacks;

import runtime.GlobalContext;
import runtime.MimoLogger;
import runtime.SdkResources;
import runtime.SdkViews;

import tracking.EventTracker;

/** @noinspection unused*/
public final class FeedUIController
{
    public final EventTracker eventTracker;
    public FeedVideoView videoView;
    public Activity currentActivity;
    public LifecycleCallbacks lifecycleCallbacks;
    public boolean muted;
    public ViewGroup adContainer;
    public FeedAd.FeedInteractionListener listener;
    public final CommonActionHandler clickController;
    public View rootView;
    public BaseAdInfo adInfo;
    public boolean loaded;
    /**
     * Posted on mainHandler; release removes it if it is still pending.
     */
    public TimeoutTask timeoutRunnable;
    public final Handler mainHandler;
    public EventRecordFrameLayout eventLayout;

    public FeedUIController()
    {
        // Video starts muted by default; inflateView applies this flag to the video view.
        this.muted = true;
        this.loaded = false;
        // The application context is read only after the initialization check.
        GlobalContext.checkInitialized();
        final Context app = GlobalContext.appContext;
        this.eventTracker = new EventTracker( app );
        this.clickController = new CommonActionHandler( app , this.eventTracker );
        this.mainHandler = new Handler( Looper.getMainLooper() );
    }

    public void trackAdEvent( AdEvent event )
    {
        MimoLogger.debugObjects( "FeedUIController" , "trackAdEvent " , event.name() , "," , event.value() );
        if ( event == AdEvent.CLICK )
        {
            // Only clicks carry view event info from eventLayout; every other event passes null.
            this.eventTracker.trackEvent( event , this.adInfo , this.eventLayout.getViewEventInfo() );
        }
        else
        {
            this.eventTracker.trackEvent( event , this.adInfo , null );
        }
    }

    public void inflateView()
    {
        GlobalContext.checkInitialized();
        final Context app = GlobalContext.appContext;
        // Inflates the video layout with no parent, then finds the event-recording layout and the
        // video view inside it.
        this.rootView = SdkViews.inflate( app ,
                SdkResources.layout( "mimo_feed_video" ) ,
                null ,
                null );
        this.eventLayout =
                this.rootView.findViewById(
                        SdkResources.id( "mimo_feed_erlayout" ) );
        this.videoView = this.rootView.findViewById(
                SdkResources.id( "mimo_feed_video" ) );
        this.videoView.setVideoMute( this.muted );
        this.videoView.a( this.adInfo );
        this.videoView.setInteractionListener( new FeedInteractionAdapter( this ) );
    }

    public void release()
    {
        if ( this.clickController != null )
        {
            this.clickController.destroy();
        }

        if ( this.timeoutRunnable != null )
        {
            // Cancels a timeout that has not run yet, so it cannot fire after release.
            this.mainHandler.removeCallbacks( this.timeoutRunnable );
        }
        final Application app = GlobalContext.getApplication();
        if ( app == null )
        {
            MimoLogger.error( "FeedUIController" , "unRegisterActivityLifecycleCallbacks application == null" );
        }
        else
        {
            if ( this.lifecycleCallbacks != null )
            {
                // The callbacks are cleared after unregistering, so a second release does not
                // unregister them again. With no Application, the error is only logged and the
                // field is kept.
                app.unregisterActivityLifecycleCallbacks( this.lifecycleCallbacks );
                this.lifecycleCallbacks = null;
            }
        }
        this.currentActivity = null;
    }
}
