/*
 * Builds one POST for an AdRequest when the object is constructed. execute then signs it, sends it
 * through a new HttpClient and gives the raw result to parseResponse. adInfos is separate: it
 * turns a response's JSON array into BaseAdInfo objects with Gson. startTime is taken at
 * construction, before the request is signed or sent.
 */
package server;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONArray;

import java.util.ArrayList;

import ads.AdRequest;
import ads.AdResponse;
import app.http.AdServerClient;
import app.http.HttpClient;
import app.work.ApiResult;

/**
 * One ad-server call for an AdRequest: a POST to the server url with the request's upId,
 * adCount and unionSdkRequestType, signed when appKey and appSecret are set, then parsed.
 */
public final class AdServerRequest extends AdServerClient {
    public final HttpRequest request;
    public final long startTime;

    public AdServerRequest(String url, AdRequest adRequest) {
        super(url);
        this.startTime = System.currentTimeMillis();
        this.request = new HttpRequest(url, HttpRequest.Method.POST);
        // A null upId is sent as an empty string, so the field is always present.
        request.b("upId", adRequest.upId == null ? "" : adRequest.upId);
        // adCount is always sent, as a decimal string. unionSdkRequestType is added only when it
        // is set.
        request.b("adCount", String.valueOf(adRequest.adCount));
        if (adRequest.unionSdkRequestType != null) {
            request.b("unionSdkRequestType", adRequest.unionSdkRequestType);
        }
    }

    public ApiResult execute() {
        // Signing happens here, after every parameter is already in place.
        signRequest(request);
        return parseResponse(new HttpClient().performRequest(request));
    }

    /** The response's adInfos as BaseAdInfo, field by field (an entry that fails to read is null). */
    public static ArrayList<BaseAdInfo> adInfos(AdResponse response) {
        ArrayList<BaseAdInfo> ads = new ArrayList<>();
        JSONArray infos = response.adInfos;
        // A null array gives an empty list, because the loop condition checks for null on every
        // pass.
        for (int i = 0; infos != null && i < infos.length(); i++) {
            BaseAdInfo adInfo;
            try {
                // optString turns each entry into its string form. When Gson cannot parse it, it
                // throws a RuntimeException and the entry becomes null, which keeps list indexes
                // in line with the array.
                adInfo = new Gson().fromJson(infos.optString(i), BaseAdInfo.class);
            } catch (RuntimeException e) {
                adInfo = null;
            }
            // Null entries are kept, so callers must skip them.
            ads.add(adInfo);
        }
        return ads;
    }
}
