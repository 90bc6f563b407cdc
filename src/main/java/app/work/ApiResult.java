/*
 * Immutable holder for one ad-server call's outcome. Either field may be null, so readers check
 * both.
 */
package app.work;

import com.miui.zeus.mimo.sdk.server.http.Error;

import ads.AdResponse;

/**
 * The result of one ad-server call: the parsed response, an error, or both (a server error that
 * still carried a response).
 */
public final class ApiResult {
    public final AdResponse response;
    public final Error error;

    public ApiResult(Error error) {
        this(null, error);
    }

    public ApiResult(AdResponse response) {
        this(response, null);
    }

    private ApiResult(AdResponse response, Error error) {
        this.response = response;
        this.error = error;
    }

    /**
     * The only way to set both fields, used for an error that still carried a response.
     */
    public static ApiResult withError(AdResponse response, Error error) {
        return new ApiResult(response, error);
    }
}
