/*
 * Base for clients of an ad server: it signs outgoing requests and turns HTTP responses into an
 * ApiResult. signRequest adds appKey and a sign value computed from the method, host, path, sorted
 * URL-encoded parameters and appSecret. parseResponse reads the whole body, parses it as an
 * AdResponse and updates the shared diagnosis flag from adSdkControl. It maps failures to
 * NULL_RESPONSE, INVALID_RESPONSE, SERVER or NO_CONTENT. parseResponse casts this to
 * AdServerRequest, so only that subclass can use it.
 */
package app.http;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ads.AdResponse;

import app.work.ApiResult;

import org.json.JSONObject;

import runtime.MimoLogger;

import server.AdServerRequest;

import stats.AdStatsReporter;

public abstract class AdServerClient {
    public final String url;
    public String appKey;
    public String appSecret;

    public AdServerClient(String str) {
        // A null or empty url throws IllegalArgumentException.
        if (!TextUtils.isEmpty(str)) {
            this.url = str;
            System.currentTimeMillis();
            return;
        }
        throw new IllegalArgumentException("url can't be null");
    }

    public final void signRequest(HttpRequest httpRequest) {
        // Without both appKey and appSecret the request goes out unsigned, with only a warning
        // logged.
        if (!TextUtils.isEmpty(this.appKey) && !TextUtils.isEmpty(this.appSecret)) {
            httpRequest.b("appKey", this.appKey);
            String host = httpRequest.c();
            String path = httpRequest.e();
            List<NameValuePair> params = httpRequest.f();
            String appSecret = this.appSecret;
            StringBuilder signSource = new StringBuilder();
            StringBuilder query = new StringBuilder();
            // With a null params list nothing is added before the secret, so the signed text is
            // just &appSecret= followed by the secret, with no method, host or path lines.
            if (params != null) {
                signSource.append("POST\n");
                signSource.append(host);
                signSource.append("\n");
                signSource.append(path);
                signSource.append("\n");
                // the last pair with a given key wins; keys are signed in sorted order
                HashMap<String, NameValuePair> pairsByKey = new HashMap<>();
                ArrayList<String> keys = new ArrayList<>();
                for (NameValuePair pair : params) {
                    // Pairs with a null or empty key or value are left out of the signature, as
                    // they are left out of the body.
                    if (pair != null && !TextUtils.isEmpty((String) pair.first) && !TextUtils.isEmpty((String) pair.second)) {
                        String key = (String) pair.first;
                        // keys holds each key once, so sorting never yields a duplicate; for
                        // example, params a=1, b=2, a=3 are signed as a=3&b=2.
                        if (!pairsByKey.containsKey(key)) {
                            keys.add(key);
                        }
                        pairsByKey.put(key, pair);
                    }
                }
                // Natural String order compares UTF-16 code units, so uppercase keys sort before
                // lowercase ones, for example Z before a.
                Collections.sort(keys);
                // For host h, path p and pairs b=2 and a=1, the signed text is POST, h and p on
                // separate lines, then a=1&b=2&appSecret= and the secret.
                for (String key : keys) {
                    if (query.length() > 0) {
                        query.append("&");
                    }
                    // The one-argument URLEncoder.encode uses the platform default charset, which
                    // is UTF-8 on Android and matches the body's UTF8 encoding.
                    query.append(URLEncoder.encode(key));
                    query.append("=");
                    query.append(URLEncoder.encode((String) pairsByKey.get(key).second));
                }
            }
            // The text including appSecret goes to SignUtils.md5 and the result is sent as sign; the
            // secret itself is never added as a parameter.
            httpRequest.b("sign", SignUtils.md5(
                  signSource.append(query.append("&appSecret=").append(appSecret).toString()).toString()));
            return;
        }
        MimoLogger.warn("MimoAdServer@SV", "No appKey or appToken, maybe need one");
    }

    public final ApiResult parseResponse(HttpResponse httpResponse) {
        AdResponse response = null;
        String body;
        // A null response or a null body, which HttpClient gives on an exception or on a status
        // other than 200, ends as NULL_RESPONSE.
        if (httpResponse != null && httpResponse.body != null) {
            InputStream inputStream = httpResponse.body;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            byte[] byteArray;
            try {
                while (true) {
                    // Reads 8192-byte chunks until read returns -1 or 0, keeping the whole body in
                    // memory.
                    int read = inputStream.read(buffer, 0, 8192);
                    if (read <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArray = byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                MimoLogger.errorWithThrowable("IOUtils", "readInputStream Exception:", e);
                byteArray = null;
            } finally {
                // Both streams are closed on success and on failure, and the response stream
                // cannot be read again afterwards.
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(byteArrayOutputStream);
            }
            if (byteArray != null) {
                // The String(byte[]) constructor decodes with the platform default charset.
                body = new String(byteArray);
                MimoLogger.info("MimoAdServer@SV", String.format("HttpResponse: %s", body));
            } else {
                body = null;
            }
        } else {
            body = null;
        }
        // An empty body is treated the same as a missing one.
        if (TextUtils.isEmpty(body)) {
            MimoLogger.warn("MimoAdServer@SV", "response null");
            return new ApiResult(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
        }
        AdServerRequest adServerRequest = (AdServerRequest) this;
        try {
            AdResponse parsed = new AdResponse(body);
            // The diagnosis flag changes only for a zero index, and it defaults to true when
            // adSdkControl lacks the key; the flag is static, so it affects all later reporting.
            if (parsed.index == 0) {
                JSONObject adSdkControl = parsed.adSdkControl;
                if (adSdkControl != null) {
                    AdStatsReporter.diagnosisEnabled = adSdkControl.optBoolean("diagnosis", true);
                }
            }
            response = parsed;
        } catch (Exception e2) {
            MimoLogger.errorWithThrowable("MimoAdServer", "parseHttpResponse Exception:", e2);
            AdStatsReporter.report(adServerRequest.request.url, "request_exception", e2.getMessage(),
                  adServerRequest.startTime);
        }
        if (response == null) {
            MimoLogger.warn("MimoAdServer@SV", "response invalid");
            return new ApiResult(com.miui.zeus.mimo.sdk.server.http.Error.INVALID_RESPONSE);
        }
        com.miui.zeus.mimo.sdk.server.http.Error error;
        // A non-zero index is a server error and its message is logged. A zero index with ad infos
        // succeeds, and zero without them is NO_CONTENT.
        if (response.index != 0) {
            MimoLogger.warn("MimoAdServer@SV", "response error, message: " + ((String) response.map));
            error = com.miui.zeus.mimo.sdk.server.http.Error.SERVER;
        } else if (response.hasAdInfos()) {
            return new ApiResult(response);
        } else {
            MimoLogger.warn("MimoAdServer@SV", "response no content");
            error = com.miui.zeus.mimo.sdk.server.http.Error.NO_CONTENT;
        }
        // Error results still carry the parsed response along with the error code.
        return ApiResult.withError(response, error);
    }
}
