/*
 * Fills a value, a label and an extra object from a JSON object.
 */
package o;

import org.json.JSONObject;

public final class LabeledValue {
    public String value;
    private String label;
    Object ext;

    public LabeledValue(JSONObject json) {
        // A null argument leaves all three fields null. Missing keys give "" for value and label
        // and null for ext.
        if (json != null) {
            this.value = json.optString("value");
            this.label = json.optString("label");
            this.ext = json.opt("ext");
        }
    }
}
