package app.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import collect.ListBuilder;

import cookie.DefaultCookieJar;

import http.HttpHeaderUtil;
import http.RealChain;

import internal.HttpUtil;

import okhttp3.Protocol;
import okhttp3.a0_2;
import okhttp3.d_2;
import okhttp3.h0_2;
import okhttp3.i0_2;
import okhttp3.l0_2;
import okhttp3.m;
import okhttp3.m0_2;
import okhttp3.n0_2;
import okhttp3.n_2;
import okhttp3.o0_2;
import okhttp3.v_2;
import okhttp3.x_2;
import okhttp3.y_2;
import okhttp3.z_2;

import okio.i_2;
import okio.l_2;
import okio.r_2;

import pair.Holder;

import support.Hooks;

/**
 * Kind 0 runs the cache step. Any other kind runs the header bridge, which casts cache to n_2.
 */
final public class NetworkCacheInterceptor implements z_2 {
    public final int kind;
    public final Object cache;

    public NetworkCacheInterceptor(int kind, DefaultCookieJar paramNetworkCache) {
        this.kind = kind;
        this.cache = paramNetworkCache;
    }

    /**
     * Case-insensitive. On a 304 merge, these headers are taken from the cached response only,
     * since they describe the stored body.
     */
    public static boolean isContentHeader(String field) {
        return "Content-Length".equalsIgnoreCase(field) || "Content-Encoding".equalsIgnoreCase(field) ||
               "Content-Type".equalsIgnoreCase(field);
    }

    /**
     * Returns false for connection-scoped headers. A 304's own connection-scoped headers are never
     * merged.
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
    public static n0_2 stripBody(n0_2 response) {
        // A null response, or one without a body, is returned as is.
        if (response != null && response.g != null) {
            m0_2 builder = new m0_2(response);
            builder.g = null;
            response = builder.a();
        }
        return response;
    }

    @Override
    public n0_2 intercept(y_2 chain) {
        switch (kind) {
            case 0: {
                Hooks.call(cache);

                System.currentTimeMillis();
                RealChain realChain = (RealChain) chain;
                i0_2 request = realChain.request;

                // Starts with the request going to the network and no cached response.
                Holder rhi = new Holder(request, 16, null);
                if ((i0_2) rhi.first != null) {
                    // Cache control is parsed once from the request headers and memoized on the
                    // request.
                    d_2 cacheControl = request.f;
                    if (cacheControl == null) {
                        cacheControl = d_2.a(request.c);
                        request.f = cacheControl;
                    }

                    // When set, both request and cached response become null, which produces the
                    // 504 below.
                    if (cacheControl.j) {
                        rhi = new Holder(null, 16, null);
                    }
                }

                i0_2 networkRequest = (i0_2) rhi.first;
                n0_2 cacheResponse = (n0_2) rhi.second;
                Hooks.call(cache);

                n0_2 response;
                // Neither network nor cache can answer, so a 504 with an empty body is built.
                if (networkRequest == null && cacheResponse == null) {
                    m0_2 unsatisfiableBuilder = new m0_2();
                    unsatisfiableBuilder.a = realChain.request;
                    unsatisfiableBuilder.b = Protocol.HTTP_1_1;
                    unsatisfiableBuilder.c = 504;
                    unsatisfiableBuilder.d = "Unsatisfiable Request (only-if-cached)";
                    unsatisfiableBuilder.g = HttpUtil.EMPTY_BODY;
                    unsatisfiableBuilder.k = -1L;
                    unsatisfiableBuilder.l = System.currentTimeMillis();
                    n0_2 unsatisfiableResponse = unsatisfiableBuilder.a();
                    response = unsatisfiableResponse;
                } else if (networkRequest == null) {
                    m0_2 cachedBuilder = new m0_2(cacheResponse);
                    n0_2 strippedCache = stripBody(cacheResponse);
                    if (strippedCache != null) {
                        m0_2.b("cacheResponse", strippedCache);
                    }

                    cachedBuilder.i = strippedCache;
                    n0_2 cachedResult = cachedBuilder.a();
                    response = cachedResult;
                } else {
                    n0_2 networkResponse = realChain.proceed(networkRequest);
                    if (cacheResponse != null) {
                        // Cached headers are kept unless they are Warning values starting with
                        // "1". Content and connection-scoped headers are always kept, and others
                        // only if the 304 lacks them. The 304's end-to-end non-content headers
                        // follow. Example: cached ETag a and Content-Type x, with a 304 carrying
                        // ETag b, merge to Content-Type x and ETag b.
                        if (networkResponse.c == 304) {
                            // Merge the cached headers with the headers of the 304 response
                            m0_2 mergedBuilder = new m0_2(cacheResponse);
                            ArrayList namesAndValues = new ArrayList(20);
                            v_2 cachedHeaders = cacheResponse.f;
                            // The backing array alternates names and values, so the count is half
                            // its length.
                            int cachedCount = cachedHeaders.a.length / 2;

                            for(int cachedIndex = 0; cachedIndex < cachedCount; ++cachedIndex) {
                                String name = cachedHeaders.d(cachedIndex);
                                String value = cachedHeaders.g(cachedIndex);
                                if ((!"Warning".equalsIgnoreCase(name) || !value.startsWith("1")) &&
                                    (isContentHeader(name) || !isEndToEndHeader(name) || networkResponse.f.c(name) == null)) {
                                    namesAndValues.add(name);
                                    namesAndValues.add(value.trim());
                                }
                            }

                            v_2 networkHeaders = networkResponse.f;
                            int networkCount = networkHeaders.a.length / 2;
                            int networkIndex = 0;

                            while(true) {
                                if (networkIndex >= networkCount) {
                                    String[] mergedHeaders = (String[]) namesAndValues.toArray(new String[namesAndValues.size()]);
                                    ListBuilder headersBuilder = new ListBuilder(4);
                                    Collections.addAll(headersBuilder.items, mergedHeaders);
                                    mergedBuilder.f = headersBuilder;
                                    mergedBuilder.k = networkResponse.k;
                                    mergedBuilder.l = networkResponse.l;
                                    n0_2 strippedCache = stripBody(cacheResponse);
                                    if (strippedCache != null) {
                                        m0_2.b("cacheResponse", strippedCache);
                                    }

                                    mergedBuilder.i = strippedCache;
                                    n0_2 strippedNetwork = stripBody(networkResponse);
                                    if (strippedNetwork != null) {
                                        m0_2.b("networkResponse", strippedNetwork);
                                    }

                                    mergedBuilder.h = strippedNetwork;
                                    mergedBuilder.a();
                                    networkResponse.g.close();

                                    Hooks.call(cache);
                                    throw null;
                                }

                                String name = networkHeaders.d(networkIndex);
                                if (!isContentHeader(name) && isEndToEndHeader(name)) {
                                    String value = networkHeaders.g(networkIndex);
                                    namesAndValues.add(name);
                                    namesAndValues.add(value.trim());
                                }

                                ++networkIndex;
                            }
                        }

                        // A non-304 answer replaces the cached one, so the cached body is closed.
                        HttpUtil.closeQuietly(cacheResponse.g);
                    }

                    // The result is the network response with body-less copies of the cached and
                    // network responses attached.
                    m0_2 networkBuilder = new m0_2(networkResponse);
                    n0_2 strippedCache = stripBody(cacheResponse);
                    if (strippedCache != null) {
                        m0_2.b("cacheResponse", strippedCache);
                    }

                    networkBuilder.i = strippedCache;
                    n0_2 strippedNetwork = stripBody(networkResponse);
                    if (strippedNetwork != null) {
                        m0_2.b("networkResponse", strippedNetwork);
                    }

                    networkBuilder.h = strippedNetwork;
                    n0_2 networkResult = networkBuilder.a();
                    response = networkResult;
                    Hooks.call(cache);
                }

                return response;
            }
            default: {
                RealChain realChain = (RealChain) chain;
                i0_2 userRequest = realChain.request;

                // Edits go to this copy. userRequest stays untouched for the header checks and for
                // the response.
                h0_2 requestBuilder = new h0_2(userRequest);

                // body of the original request
                l0_2 requestBody = userRequest.d;
                // Exactly one framing header is sent. A known length sets Content-Length and drops
                // Transfer-Encoding; a length of -1 uses chunked and drops Content-Length.
                if (requestBody != null) {
                    a0_2 contentType = requestBody.b();
                    if (contentType != null) {
                        requestBuilder.c.set("Content-Type", contentType.a);
                    }

                    long contentLength = requestBody.a();
                    if (contentLength != -1L) {
                        requestBuilder.c.set("Content-Length", Long.toString(contentLength));

                        requestBuilder.c("Transfer-Encoding");
                    } else {
                        requestBuilder.c.set("Transfer-Encoding", "chunked");

                        requestBuilder.c("Content-Length");
                    }
                }

                x_2 originalRequestUrl = userRequest.a;

                // Host, Connection and User-Agent are added only when the caller did not set them.
                if (userRequest.a("Host") == null) {
                    requestBuilder.c.set("Host", HttpUtil.hostHeader(originalRequestUrl, false));
                }

                if (userRequest.a("Connection") == null) {
                    requestBuilder.c.set("Connection", "Keep-Alive");
                }

                // If we add an "Accept-Encoding: gzip" header field we're responsible for also decompressing
                // the transfer stream.
                boolean transparentGzip = false;
                // Skipped when the caller sets Range, since offsets would then apply to the
                // compressed bytes.
                if (userRequest.a("Accept-Encoding") == null && userRequest.a("Range") == null) {
                    transparentGzip = true;
                    requestBuilder.c.set("Accept-Encoding", "gzip");
                }

                n_2 cookieJar = (n_2) cache;

                // The cookie jar supplies no cookies
                List<m> cookies = Collections.emptyList();
                // Never runs with the empty list. Otherwise pairs are joined as "a=1; b=2".
                if (!cookies.isEmpty()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int cookieIdx = 0, sz = cookies.size(); cookieIdx < sz; cookieIdx++) {
                        if (cookieIdx > 0) {
                            stringBuilder.append("; ");
                        }

                        m cookie = cookies.get(cookieIdx);
                        stringBuilder.append(cookie.a).append('=').append(cookie.b);
                    }

                    requestBuilder.c.set("Cookie", stringBuilder.toString());
                }

                if (userRequest.a("User-Agent") == null) {
                    requestBuilder.c.set("User-Agent", "okhttp/3.14.9");
                }

                n0_2 originalResponse = realChain.proceed(requestBuilder.a());

                // Response headers go to the cookie jar against the caller's URL.
                HttpHeaderUtil.receiveHeaders(cookieJar, originalRequestUrl, originalResponse.f);

                m0_2 responseBuilder = new m0_2(originalResponse);

                // The response reports the caller's request, not the one with added headers.
                responseBuilder.a = userRequest;

                // Decompresses only when gzip was requested here. A caller-requested gzip body
                // passes through compressed.
                if (transparentGzip && "gzip".equalsIgnoreCase(originalResponse.b("Content-Encoding")) &&
                      HttpHeaderUtil.hasBody(originalResponse)) {
                    i_2 bodySource = originalResponse.g.source();
                    l_2 gzipStream = new l_2(bodySource);

                    ListBuilder strippedHeadersBuilder = originalResponse.f.e();
                    // Both headers describe the compressed bytes. The new body has length -1
                    // (unknown) and keeps Content-Type.
                    strippedHeadersBuilder.removeAll("Content-Encoding"); strippedHeadersBuilder.removeAll("Content-Length");
                    ArrayList strippedNamesAndValues = strippedHeadersBuilder.items;
                    String[] strippedHeaders = (String[]) strippedNamesAndValues.toArray(new String[strippedNamesAndValues.size()]);
                    ListBuilder headersBuilder = new ListBuilder(4);
                    Collections.addAll(headersBuilder.items, strippedHeaders);
                    responseBuilder.f = headersBuilder;

                    String contentType = originalResponse.b("Content-Type");
                    Logger okioLogger = okio.n_2.a;
                    r_2 bufferedGzip = new r_2(gzipStream);
                    responseBuilder.g = new o0_2(contentType, -1L, bufferedGzip);
                }

                return responseBuilder.a();
            }
        }
    }
}
