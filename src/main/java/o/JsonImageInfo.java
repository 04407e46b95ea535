/*
 * Reads an image entry's url, w, h and ext from a JSON object; a null object leaves url null and
 * both sizes 0.
 */
package o;

import org.json.JSONObject;

public final class JsonImageInfo {
    private int width = 0;
    private int height = 0;
    private Object ext = null;
    String url;

    public JsonImageInfo(JSONObject jSONObject) {
        if (jSONObject != null) {
            this.url = jSONObject.optString("url");
            // Missing keys fall back to the org.json defaults: optInt gives 0 and opt gives null.
            this.width = jSONObject.optInt("w");
            this.height = jSONObject.optInt("h");
            this.ext = jSONObject.opt("ext");
        }
    }
}
