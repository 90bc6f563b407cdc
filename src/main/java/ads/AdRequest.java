/*
 * Holds the parameters of one ad load request and renders upId, adCount and unionSdkRequestType as
 * a JSON string; the callback is left out of that string.
 */
package ads;

import callbacks.LoadCallback;

import runtime.MimoLogger;

import org.json.JSONObject;

public final class AdRequest {
    public int adCount;
    public LoadCallback callback;
    public String unionSdkRequestType;
    public String upId;

    public AdRequest() {
        // A new request asks for one ad unless adCount is changed.
        adCount = 1;
    }

    @Override
    public final String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("upId", this.upId);
            json.put("adCount", this.adCount);
            json.put("unionSdkRequestType", this.unionSdkRequestType);
            String result = json.toString();
            return result;
        }
        catch (Exception exception) {
            MimoLogger.errorWithThrowable("AdRequest", "toString():", exception);
            // Returns null, not an empty object, when building the JSON fails.
            return null;
        }
    }
}
