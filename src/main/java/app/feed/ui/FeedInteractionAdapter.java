/*
 * Turns video-view interaction events into calls on the controller's FeedInteractionListener.
 * Start, pause and resume are forwarded as they are. The view-taking callback handles clicks, and
 * the no-argument callback handles dismissal and tears the controller down. Every listener call is
 * skipped when no listener is set.
 */
package app.feed.ui;

import android.view.View;

import app.click.CommonActionHandler;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;

import runtime.SdkViews;

import runtime.MimoLogger;

public final class FeedInteractionAdapter
        implements
        FeedVideoView.InteractionListener
{
    public final FeedUIController controller;

    public FeedInteractionAdapter( FeedUIController ctrl )
    {
        controller = ctrl;
    }

    @Override
    public void onVideoStart()
    {
        if ( controller.listener != null )
        {
            controller.listener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause()
    {
        if ( controller.listener != null )
        {
            controller.listener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume()
    {
        if ( controller.listener != null )
        {
            controller.listener.onVideoResume();
        }
    }

    @Override
    public void a( View v )
    {
        // The click area is taken from the clicked view and checked against the current ad. When
        // the click is not allowed, nothing is handled, tracked or reported.
        ClickAreaType type = SdkViews.clickAreaOf( v );
        if ( !CommonActionHandler.isClickAllowed( type , controller.adInfo ) )
        {
            return;
        }
        MimoLogger.debug( "FeedUIController" , "onAdClicked" );
        // The click is handled before CLICK is tracked and before the listener is told.
        controller.clickController.handleClick( type , controller.adInfo );
        controller.trackAdEvent( AdEvent.CLICK );
        if ( controller.listener != null )
        {
            controller.listener.onAdClick();
        }
    }

    @Override
    public void a()
    {
        // On dismiss the listener hears first, then the container is emptied and CLOSE is tracked.
        // Release runs last, after the ad event has been recorded.
        MimoLogger.debug( "FeedUIController" , "onAdDismiss" );
        if ( controller.listener != null )
        {
            controller.listener.onAdClosed();
        }
        if ( controller.adContainer != null )
        {
            controller.adContainer.removeAllViews();
        }
        controller.trackAdEvent( AdEvent.CLOSE );
        controller.release();
    }
}
