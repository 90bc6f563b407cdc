/*
 * Runs one ad request on a worker thread and reports the outcome once to the request's callback:
 * success with the parsed ad infos, or failure with code ERROR_2001 and either the result's error
 * name or the exception's message. Whatever happens, the finally block passes the dispatcher slot
 * on. Under the dispatcher's lock it removes this request from running and, if a request is
 * pending, moves it to running and starts a new RequestTask for it on the cached executor. This
 * keeps the number of running requests the same.
 */
package dispatch;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.AdRequest;
import app.work.ApiResult;
import errors.LoadError;
import runtime.MimoLogger;
import runtime.ThreadUtils;
import server.AdServerRequest;

/**
 * One ad request, run off the main thread: asks the ad server, gives the ads (or why none came) to
 * the request's callback, then moves the request out of running and starts the next waiting one.
 * kind is the caller's, kept as it passes it.
 */
public final class RequestTask implements Runnable {
    public final RequestDispatcher dispatcher;
    public final int kind;
    public final AdRequest adRequest;

    public RequestTask(RequestDispatcher dispatcher, int kind, AdRequest adRequest) {
        this.dispatcher = dispatcher;
        this.kind = kind;
        this.adRequest = adRequest;
    }

    @Override
    public void run() {
        try {
            ApiResult result = new AdServerRequest(RequestDispatcher.adServerUrl, adRequest).execute();
            if (adRequest.callback != null) {
                if (result.error == null) {
                    adRequest.callback.onLoadSuccess(AdServerRequest.adInfos(result.response));
                } else {
                    adRequest.callback.onLoadFailed(new LoadError(MimoAdError.ERROR_2001.ERROR_CODE, result.error.name()));
                }
            }
        } catch (Exception e) {
            MimoLogger.errorWithThrowable("MimoAdInvoker", "request failed", e);
            if (adRequest.callback != null) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                adRequest.callback.onLoadFailed(new LoadError(MimoAdError.ERROR_2001.ERROR_CODE, String.valueOf(e.getMessage())));
            }
        } finally {
            synchronized (dispatcher) {
                dispatcher.running.remove(adRequest);
                AdRequest next = dispatcher.pending.poll();
                if (next != null) {
                    dispatcher.running.add(next);
                    ThreadUtils.cachedExecutor.execute(new RequestTask(dispatcher, 27, next));
                }
            }
        }
    }
}
