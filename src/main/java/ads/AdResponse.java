/*
 * Parses an ad server response body through the parseBody hook of ResultIterator. It keeps the
 * whole body in response and pulls out the adInfos array and the adSdkControl object.
 */
package ads;

import app.http.ResultIterator;

import runtime.MimoLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse
extends ResultIterator {
    public JSONArray adInfos;
    public JSONObject adSdkControl;
    public JSONObject response;

    public AdResponse(String json) throws JSONException {
        super(json);
    }

    @Override
    public final void parseBody(JSONObject json) {
        try {
            this.response = json;
            this.response.optString("triggerId");
            // optJSONArray and optJSONObject give null for a missing or wrongly typed key, so
            // either field may stay null.
            this.adInfos = this.response.optJSONArray("adInfos");
            this.adSdkControl = this.response.optJSONObject("adSdkControl");
            this.response.optJSONArray("cacheAssets");
            return;
        }
        catch (Exception exception) {
            MimoLogger.errorWithThrowable("AdResponse", "parse exception", exception);
            return;
        }
    }

    public final boolean hasAdInfos() {
        JSONArray infos = this.adInfos;
        // A missing array counts the same as an empty one.
        return infos != null && infos.length() > 0;
    }
}
