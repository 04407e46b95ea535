/*
 * Holds a link read from a JSON object: url, fallback, the raw ext value, and lists built from the
 * clicktrackers and postClicktrackers arrays. A null object leaves all fields null, and the
 * constructor never sets view.
 */
package o;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LinkAction {
    private Object ext;
    View view;
    private String fallback;
    ArrayList clickTrackers;
    String url;
    ArrayList postClickTrackers;

    public LinkAction(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        this.url = jSONObject.optString("url");
        this.clickTrackers = JsonUtils.toList(jSONObject.optJSONArray("clicktrackers"));
        this.postClickTrackers = JsonUtils.toList(jSONObject.optJSONArray("postClicktrackers"));
        this.fallback = jSONObject.optString("fallback");
        Object opt = jSONObject.opt("ext");
        this.ext = opt;
    }
}
