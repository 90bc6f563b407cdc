/*
 * OkHttp interceptor with two modes chosen by kind. In kind 0, a request goes to the network
 * unless its Cache-Control asks for only-if-cached. When the network replies 304 to a request that
 * has a cached response, the cached and network headers are merged. When neither a network request
 * nor a cached response is available, a local 504 is returned. The other mode fills in the
 * standard request headers, proceeds, gives the response headers to the cookie jar, and gunzips
 * the body when it added gzip itself. Kind 0 passes the stored object to Hooks.call at several
 * points.
 */
package app.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealInterceptorChain;

import okhttp3.internal.Util;

import okhttp3.Protocol;
import okhttp3.MediaType;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Cookie;
import okhttp3.Response;
import okhttp3.CookieJar;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import pair.Holder;

import support.Hooks;

/**
 * Kind 0 runs the cache step. Any other kind runs the header bridge, which casts cache to CookieJar.
 */
final public class NetworkCacheInterceptor implements Interceptor {
    public final int kind;
    /**
     * Declared as Object but set only from the constructor's CookieJar, so the cast in the bridge
     * branch succeeds; kind 0 only hands it to Hooks.call.
     */
    public final Object cache;

    public NetworkCacheInterceptor(int kind, CookieJar paramNetworkCache) {
        this.kind = kind;
        this.cache = paramNetworkCache;
    }

    /**
     * Case-insensitive match on the headers that describe the body; in a 304 merge these come from
     * the cached response, never from the 304.
     */
    public static boolean isContentHeader(String field) {
        return "Content-Length".equalsIgnoreCase(field) || "Content-Encoding".equalsIgnoreCase(field) ||
               "Content-Type".equalsIgnoreCase(field);
    }

    /**
     * False for the hop-by-hop names listed and true for any other name; in the merge, hop-by-hop
     * headers are likewise taken only from the cached response.
     */
    public static boolean isEndToEndHeader(String headerName) {
        return !"Connection".equalsIgnoreCase(headerName) && !"Keep-Alive".equalsIgnoreCase(headerName) &&
               !"Proxy-Authenticate".equalsIgnoreCase(headerName) && !"Proxy-Authorization".equalsIgnoreCase(headerName) &&
               !"TE".equalsIgnoreCase(headerName) && !"Trailers".equalsIgnoreCase(headerName) &&
               !"Transfer-Encoding".equalsIgnoreCase(headerName) && !"Upgrade".equalsIgnoreCase(headerName);
    }

    /**
     * Returns a response with the body stripped, or null if {@code response} is null.
     */
    public static Response stripBody(Response response) {
        // A body is cleared only when one is present. OkHttp rejects a cacheResponse or
        // networkResponse that still has a body, so the results attached below must pass through
        // here.
        if (response != null && response.body() != null) {
            Response.Builder builder = response.newBuilder();
            builder.body(null);
            response = builder.build();
        }
        return response;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        switch (kind) {
            case 0: {
                Hooks.call(cache);

                System.currentTimeMillis();
                RealInterceptorChain realChain = (RealInterceptorChain) chain;
                Request request = realChain.request();

                // The holder starts with the request; if Cache-Control says only-if-cached, it is
                // replaced by one with no request, so networkRequest becomes null.
                Holder rhi = new Holder(request, 16, null);
                if ((Request) rhi.first != null) {
                    CacheControl cacheControl = request.cacheControl();
                    if (cacheControl == null) {
                        cacheControl = CacheControl.parse(request.headers());
                    }

                    if (cacheControl.onlyIfCached()) {
                        rhi = new Holder(null, 16, null);
                    }
                }

                Request networkRequest = (Request) rhi.first;
                Response cacheResponse = (Response) rhi.second;
                Hooks.call(cache);

                Response response;
                // Nothing can be sent and nothing is cached, so the interceptor answers locally
                // without calling proceed: a 504 with an empty body, and sentRequestAtMillis is -1
                // because no request went out.
                if (networkRequest == null && cacheResponse == null) {
                    Response.Builder unsatisfiableBuilder = new Response.Builder();
                    unsatisfiableBuilder.request(realChain.request());
                    unsatisfiableBuilder.protocol(Protocol.HTTP_1_1);
                    unsatisfiableBuilder.code(504);
                    unsatisfiableBuilder.message("Unsatisfiable Request (only-if-cached)");
                    unsatisfiableBuilder.body(Util.EMPTY_RESPONSE);
                    unsatisfiableBuilder.sentRequestAtMillis(-1L);
                    unsatisfiableBuilder.receivedResponseAtMillis(System.currentTimeMillis());
                    Response unsatisfiableResponse = unsatisfiableBuilder.build();
                    response = unsatisfiableResponse;
                } else if (networkRequest == null) {
                    // Cache-only path: the cached response is returned with a bodyless copy of
                    // itself attached as cacheResponse.
                    Response.Builder cachedBuilder = cacheResponse.newBuilder();
                    Response strippedCache = stripBody(cacheResponse);
                    if (strippedCache != null) {
                        new Response.Builder().cacheResponse(strippedCache);
                    }

                    cachedBuilder.cacheResponse(strippedCache);
                    Response cachedResult = cachedBuilder.build();
                    response = cachedResult;
                } else {
                    // The network is called even when a cached response exists; only a 304 reply
                    // makes the cached copy the result.
                    Response networkResponse = realChain.proceed(networkRequest);
                    if (cacheResponse != null) {
                        if (networkResponse.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            // Merge the cached headers with the headers of the 304 response
                            Response.Builder mergedBuilder = cacheResponse.newBuilder();
                            ArrayList namesAndValues = new ArrayList(20);
                            Headers cachedHeaders = cacheResponse.headers();
                            int cachedCount = cachedHeaders.size();

                            for(int cachedIndex = 0; cachedIndex < cachedCount; ++cachedIndex) {
                                String name = cachedHeaders.name(cachedIndex);
                                String value = cachedHeaders.value(cachedIndex);
                                // A cached header is dropped when it is a Warning whose value
                                // starts with "1", or when it is an end-to-end, non-content header
                                // that the 304 also carries. For example, a cached ETag "a" with a
                                // 304 ETag "b" keeps only "b", while a cached Content-Type is kept
                                // even if the 304 sends one.
                                if ((!"Warning".equalsIgnoreCase(name) || !value.startsWith("1")) &&
                                    (isContentHeader(name) || !isEndToEndHeader(name) || networkResponse.headers().get(name) == null)) {
                                    namesAndValues.add(name);
                                    namesAndValues.add(value.trim());
                                }
                            }

                            Headers networkHeaders = networkResponse.headers();
                            int networkCount = networkHeaders.size();
                            int networkIndex = 0;

                            // Appends the 304's end-to-end, non-content headers after the cached
                            // ones; once all are appended, it builds the merged response and
                            // returns from inside the loop.
                            while(true) {
                                if (networkIndex >= networkCount) {
                                    // Names and values alternate in the list, giving the
                                    // even-length array that Headers.of expects.
                                    String[] mergedHeaders = (String[]) namesAndValues.toArray(new String[namesAndValues.size()]);
                                    Headers headersBuilder = Headers.of(mergedHeaders);
                                    mergedBuilder.headers(headersBuilder);
                                    // The timestamps come from the 304 exchange, the latest round
                                    // trip, while the body stays the cached one.
                                    mergedBuilder.sentRequestAtMillis(networkResponse.sentRequestAtMillis());
                                    mergedBuilder.receivedResponseAtMillis(networkResponse.receivedResponseAtMillis());
                                    Response strippedCache = stripBody(cacheResponse);
                                    if (strippedCache != null) {
                                        new Response.Builder().cacheResponse(strippedCache);
                                    }

                                    mergedBuilder.cacheResponse(strippedCache);
                                    Response strippedNetwork = stripBody(networkResponse);
                                    if (strippedNetwork != null) {
                                        new Response.Builder().networkResponse(strippedNetwork);
                                    }

                                    mergedBuilder.networkResponse(strippedNetwork);
                                    Response mergedResponse = mergedBuilder.build();
                                    // The merged response carries the cached body, so the 304's
                                    // body is closed to release its connection.
                                    networkResponse.body().close();

                                    Hooks.call(cache);
                                    return mergedResponse;
                                }

                                String name = networkHeaders.name(networkIndex);
                                if (!isContentHeader(name) && isEndToEndHeader(name)) {
                                    String value = networkHeaders.value(networkIndex);
                                    namesAndValues.add(name);
                                    namesAndValues.add(value.trim());
                                }

                                ++networkIndex;
                            }
                        }

                        // Reached only for a non-304 reply; the cached body is closed because the
                        // network response replaces it.
                        Util.closeQuietly(cacheResponse.body());
                    }

                    // Network path: returns the network response with bodyless copies of it and of
                    // any cached response attached.
                    Response.Builder networkBuilder = networkResponse.newBuilder();
                    Response strippedCache = stripBody(cacheResponse);
                    if (strippedCache != null) {
                        new Response.Builder().cacheResponse(strippedCache);
                    }

                    networkBuilder.cacheResponse(strippedCache);
                    Response strippedNetwork = stripBody(networkResponse);
                    if (strippedNetwork != null) {
                        new Response.Builder().networkResponse(strippedNetwork);
                    }

                    networkBuilder.networkResponse(strippedNetwork);
                    Response networkResult = networkBuilder.build();
                    response = networkResult;
                    Hooks.call(cache);
                }

                return response;
            }
            default: {
                RealInterceptorChain realChain = (RealInterceptorChain) chain;
                Request userRequest = realChain.request();

                // The builder copies the caller's request; the header calls below overwrite any
                // existing value of the same name.
                Request.Builder requestBuilder = userRequest.newBuilder();

                // body of the original request
                RequestBody requestBody = userRequest.body();
                // A body with a known length gets Content-Length and loses Transfer-Encoding. A
                // length of -1 means unknown, which gives "chunked" and removes Content-Length, so
                // only one of the two is ever sent. For example, a 42-byte body sends
                // Content-Length: 42.
                if (requestBody != null) {
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        requestBuilder.header("Content-Type", contentType.toString());
                    }

                    long contentLength = requestBody.contentLength();
                    if (contentLength != -1L) {
                        requestBuilder.header("Content-Length", Long.toString(contentLength));

                        requestBuilder.removeHeader("Transfer-Encoding");
                    } else {
                        requestBuilder.header("Transfer-Encoding", "chunked");

                        requestBuilder.removeHeader("Content-Length");
                    }
                }

                HttpUrl originalRequestUrl = userRequest.url();

                // Host and Connection are added only when the caller did not set them; with false,
                // a default port is left out of Host, while port 8080 on host h gives "h:8080".
                if (userRequest.header("Host") == null) {
                    requestBuilder.header("Host", Util.hostHeader(originalRequestUrl, false));
                }

                if (userRequest.header("Connection") == null) {
                    requestBuilder.header("Connection", "Keep-Alive");
                }

                // If we add an "Accept-Encoding: gzip" header field we're responsible for also decompressing
                // the transfer stream.
                boolean transparentGzip = false;
                // gzip is requested only when the caller set no Accept-Encoding and no Range,
                // since range offsets would then refer to compressed bytes.
                if (userRequest.header("Accept-Encoding") == null && userRequest.header("Range") == null) {
                    transparentGzip = true;
                    requestBuilder.header("Accept-Encoding", "gzip");
                }

                CookieJar cookieJar = (CookieJar) cache;

                // The cookie jar supplies no cookies
                List<Cookie> cookies = Collections.emptyList();
                // Cookies would be joined as name=value pairs separated by "; ", so a=1 and b=2
                // give "a=1; b=2"; with the empty list above, no Cookie header is added.
                if (!cookies.isEmpty()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int cookieIdx = 0, sz = cookies.size(); cookieIdx < sz; cookieIdx++) {
                        if (cookieIdx > 0) {
                            stringBuilder.append("; ");
                        }

                        Cookie cookie = cookies.get(cookieIdx);
                        stringBuilder.append(cookie.name()).append('=').append(cookie.value());
                    }

                    requestBuilder.header("Cookie", stringBuilder.toString());
                }

                // A default User-Agent is set only when the caller supplied none.
                if (userRequest.header("User-Agent") == null) {
                    requestBuilder.header("User-Agent", "okhttp/3.14.9");
                }

                Response originalResponse = realChain.proceed(requestBuilder.build());

                // The response headers are passed with the caller's URL so the jar can store any
                // Set-Cookie values for that URL.
                HttpHeaders.receiveHeaders(cookieJar, originalRequestUrl, originalResponse.headers());

                Response.Builder responseBuilder = originalResponse.newBuilder();

                // The response reports the caller's request, not the copy with the added headers.
                responseBuilder.request(userRequest);

                // Decompresses only when this interceptor asked for gzip, the server answered with
                // gzip, and the response has a body (HEAD, 204 and 304 responses have none).
                if (transparentGzip && "gzip".equalsIgnoreCase(originalResponse.header("Content-Encoding")) &&
                      HttpHeaders.hasBody(originalResponse)) {
                    BufferedSource bodySource = originalResponse.body().source();
                    GzipSource gzipStream = new GzipSource(bodySource);

                    Headers.Builder strippedHeadersBuilder = originalResponse.headers().newBuilder();
                    // Both headers describe the compressed bytes, so they are removed and the new
                    // body's length is -1, meaning unknown.
                    strippedHeadersBuilder.removeAll("Content-Encoding"); strippedHeadersBuilder.removeAll("Content-Length");
                    Headers strippedHeaders = strippedHeadersBuilder.build();
                    responseBuilder.headers(strippedHeaders);

                    String contentType = originalResponse.header("Content-Type");
                    Logger okioLogger = Logger.getLogger(Okio.class.getName());
                    BufferedSource bufferedGzip = Okio.buffer(gzipStream);
                    responseBuilder.body(new RealResponseBody(contentType, -1L, bufferedGzip));
                }

                // In every other case the response keeps its original headers and body.
                return responseBuilder.build();
            }
        }
    }
}
