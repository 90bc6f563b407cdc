/*
 * Performs one HTTP request with HttpURLConnection and returns the status code and the body
 * stream. openConnection sets up a connection with 3-second timeouts and headers, plus a
 * form-encoded body for POST. performRequest follows one 301 or 302 redirect and refuses to follow
 * https to http. It returns a null body for any status other than 200 and unwraps gzip. The static
 * initializer makes TlsSocketFactory the default for HttpsURLConnection instances created
 * afterwards, across the whole process.
 */
package app.http;

import android.text.TextUtils;
import android.util.Pair;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import runtime.MimoLogger;

public final class HttpClient {
    static {
        try {
            // The setting applies process-wide, not just to this class. If it fails, the stack
            // trace is printed and the platform's default factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static HttpURLConnection openConnection(String str, HttpRequest httpRequest) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        // 3000 ms applies to the connect and to each read; a timeout throws, and performRequest
        // turns that into null.
        httpURLConnection.setConnectTimeout(3000);
        httpURLConnection.setReadTimeout(3000);
        // Each pair becomes a request property; a later pair with the same name replaces the
        // earlier one.
        List<NameValuePair> headers = httpRequest.b();
        if (headers != null) {
            Iterator<NameValuePair> it = headers.iterator();
            while (it.hasNext()) {
                Pair pair = it.next();
                httpURLConnection.setRequestProperty((String) pair.first, (String) pair.second);
            }
        }
        // Any method other than GET is sent as POST, but only an exact POST gets the body written
        // below.
        httpURLConnection.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET ? "GET" : "POST");
        if (httpRequest.d() == HttpRequest.Method.POST) {
            OutputStreamWriter outputStreamWriter = null;
            try {
                httpURLConnection.setDoOutput(true);
                List<NameValuePair> params = httpRequest.f();
                if (params != null && params.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < params.size(); i++) {
                        Pair pair = params.get(i);
                        // Pairs with a null or empty name or value are dropped; for example, a=1,
                        // b=, c=3 gives the body a=1&c=3.
                        if (pair != null && !TextUtils.isEmpty((String) pair.first) &&
                              !TextUtils.isEmpty((String) pair.second)) {
                            sb.append(URLEncoder.encode((String) pair.first, "UTF8"));
                            sb.append("=");
                            sb.append(URLEncoder.encode((String) pair.second, "UTF8"));
                            sb.append("&");
                        }
                    }
                    // Trims the trailing &. If every pair was dropped, an empty body is still
                    // written.
                    if (sb.length() > 0) {
                        sb = sb.deleteCharAt(sb.length() - 1);
                    }
                    // No charset is given, so the platform default is used; URL-encoded text is
                    // plain ASCII in any case.
                    outputStreamWriter = new OutputStreamWriter(
                          httpURLConnection.getOutputStream());
                    outputStreamWriter.write(sb.toString());
                    outputStreamWriter.flush();
                }
            } catch (Exception e) {
                // A failure while writing the body fails the request.
                throw e;
            } finally {
                IOUtils.closeQuietly(outputStreamWriter);
            }
        }
        // For POST, getOutputStream has already opened the connection, and connect then has no
        // further effect.
        httpURLConnection.connect();
        return httpURLConnection;
    }

    private static boolean isSchemeDowngrade(String from, String to) {
        return from != null && to != null && from.regionMatches(true, 0, "https:", 0, 6) &&
              to.regionMatches(true, 0, "http:", 0, 5);
    }

    public final HttpResponse performRequest(HttpRequest httpRequest) {
        try {
            HttpURLConnection connection = openConnection(httpRequest.a(), httpRequest);
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // Only one hop is followed, and only for 301 and 302; a second redirect comes back as
            // its status code with a null body.
            if (responseCode == 301 || responseCode == 302) {
                String headerField = connection.getHeaderField("Location");
                connection.disconnect();
                MimoLogger.info("URLClient",
                      "HttpResponse : statusCode=" + responseCode + " statusMessage=" + responseMessage +
                            " Location=\"" + headerField + "\"");
                if (isSchemeDowngrade(httpRequest.a(), headerField)) {
                    return new HttpResponse(responseCode, null);
                }
                // The redirected request reuses the same headers and method, and for POST it
                // writes the body again.
                connection = openConnection(headerField, httpRequest);
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            }
            StringBuilder sb = new StringBuilder("HttpResponse : statusCode = ");
            sb.append(responseCode);
            if (!TextUtils.isEmpty(responseMessage)) {
                sb.append("  statusMessage=");
                sb.append(responseMessage);
            }
            MimoLogger.info("URLClient", sb.toString());
            // Any status other than 200, including other 2xx codes, gets a null body.
            if (responseCode != 200) {
                connection.disconnect();
                return new HttpResponse(responseCode, null);
            }
            InputStream inputStream = connection.getInputStream();
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String lowerCase = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                // A Content-Encoding that contains gzip in any case, such as GZIP, gets the stream
                // wrapped for decompression.
                if (!TextUtils.isEmpty(lowerCase) && lowerCase.indexOf("gzip") >= 0) {
                    InputStream rawStream = connection.getInputStream();
                    inputStream = new GZIPInputStream(rawStream);
                }
            }
            connection.getContentLength();
            // The connection stays open; whoever reads the body must close the stream.
            return new HttpResponse(responseCode, inputStream);
        } catch (Exception e) {
            // Any exception, including timeouts and bad redirect URLs, is logged and returned as
            // null rather than thrown.
            MimoLogger.errorWithThrowable("URLClient", "performRequest failed", e);
            return null;
        }
    }
}
