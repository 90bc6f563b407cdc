/*
 * Receives an ad request's outcome: a list of ads on success, or a LoadError on failure.
 */
package callbacks;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;

import errors.LoadError;

/** The result of an ad request (AdRequest.callback): the ads, or why none came. */
public interface LoadCallback {
    void onLoadSuccess(ArrayList<BaseAdInfo> ads);

    void onLoadFailed(LoadError error);
}
