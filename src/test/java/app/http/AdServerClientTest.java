/*
 * Tests how an ad-server request is signed and how a response body becomes a result or an error.
 * The parse helper wraps a body in a status-200 HttpResponse, and passes no response at all for a
 * null body.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.miui.zeus.mimo.sdk.server.http.Error;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import ads.AdRequest;
import app.work.ApiResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.AdServerRequest;
import stats.AdStatsReporter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdServerClientTest {
    private static AdServerRequest request() {
        AdRequest adRequest = new AdRequest();
        adRequest.upId = "u1";
        // The URL carries its own query, x=1, which does not take part in signing.
        return new AdServerRequest("https://ads.example.com/api/v7/ad?x=1", adRequest);
    }

    private static ApiResult parse(String body) {
        return request().parseResponse(body == null ? null
                : new HttpResponse(200, new ByteArrayInputStream(body.getBytes())));
    }

    @Test public void signsSortedParamsWithTheSecret() {
        AdServerRequest unsigned = request();
        // Without appKey and appSecret, signing adds nothing, and the list read back keeps its two
        // starting entries.
        unsigned.signRequest(unsigned.request);
        assertEquals(2, unsigned.request.f().size());

        AdServerRequest signed = request();
        signed.appKey = "K";
        signed.appSecret = "S";
        // A second upId and an empty note are added after the starting upId and adCount; signing
        // then appends appKey and sign.
        signed.request.b("upId", "u2");
        signed.request.b("note", "");
        signed.signRequest(signed.request);
        List<String> keys = new ArrayList<>();
        for (NameValuePair pair : signed.request.f()) keys.add((String) pair.first);
        assertEquals(List.of("upId", "adCount", "upId", "note", "appKey", "sign"), keys);
        // The signed text joins method, host and path with newlines, then the parameters sorted by
        // name with the empty note left out. The later upId u2 wins over u1, appKey K is included,
        // and appSecret S comes last. The signature is the MD5 of that text.
        assertEquals(SignUtils.md5("POST\nads.example.com\n/api/v7/ad\nadCount=1&appKey=K&upId=u2&appSecret=S"),
                signed.request.f().get(5).second);
    }

    @Test public void parsesResponsesIntoResultsOrErrors() {
        ApiResult ok = parse("{\"status\":0,\"adInfos\":[{\"id\":42,\"upId\":\"u1\",\"title\":\"T\"}],"
                + "\"adSdkControl\":{\"diagnosis\":false}}");
        assertNull(ok.error);
        // A diagnosis value of false in adSdkControl clears the static flag; it is put back to
        // true afterwards.
        assertFalse(AdStatsReporter.diagnosisEnabled);
        assertEquals(42L, AdServerRequest.adInfos(ok.response).get(0).getId());
        assertEquals("T", AdServerRequest.adInfos(ok.response).get(0).getTitle());
        AdStatsReporter.diagnosisEnabled = true;

        // A nonzero status is a server error even when ad infos are present; the message ends up
        // in the response's map field.
        ApiResult server = parse("{\"status\":3,\"message\":\"bad upId\",\"adInfos\":[{}]}");
        assertSame(Error.SERVER, server.error);
        assertEquals("bad upId", server.response.map);
        // Status 0 with no ad infos is no content, and a body that is not JSON is an invalid
        // response.
        assertSame(Error.NO_CONTENT, parse("{\"status\":0,\"adInfos\":[]}").error);
        assertSame(Error.INVALID_RESPONSE, parse("not json").error);
        // A missing response and a 500 with no body both give NULL_RESPONSE.
        assertSame(Error.NULL_RESPONSE, parse(null).error);
        assertSame(Error.NULL_RESPONSE, request().parseResponse(new HttpResponse(500, null)).error);
    }
}
