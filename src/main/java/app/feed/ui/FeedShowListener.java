/*
 * On ad show, tells the controller's listener if one is set and reports a LOAD / load_success stat
 * for the current ad.
 */
package app.feed.ui;

import callbacks.ShowCallback;
import runtime.MimoLogger;
import stats.AdStatsReporter;

public final class FeedShowListener
        implements
        ShowCallback
{
    public final FeedUIController controller;

    public FeedShowListener( FeedUIController ctrl )
    {
        controller = ctrl;
    }

    @Override
    public void onAdShow()
    {
        MimoLogger.debug( "FeedUIController" , "notifyViewShown" );
        if ( controller.listener != null )
        {
            controller.listener.onAdShow();
        }
        // Reads controller.adInfo directly, so the controller's ad must be set before the show
        // callback fires. The timestamp is the current time and the last argument is empty.
        AdStatsReporter.report( controller.adInfo.getUpId() ,
                controller.adInfo ,
                "LOAD" ,
                "load_success" ,
                System.currentTimeMillis() ,
                "" );
    }
}
