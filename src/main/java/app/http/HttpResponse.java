/*
 * Pairs an HTTP status code with a response body stream, which may be null.
 */
package app.http;

import java.io.InputStream;

public final class HttpResponse {
    public final InputStream body;
    public final int statusCode;

    public HttpResponse(int i, InputStream inputStream) {
        this.statusCode = i;
        this.body = inputStream;
    }
}
