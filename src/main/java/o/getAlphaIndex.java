/*
 * Parses a JSON object into a clamped rotation value, optional LocationOptions and a one-element
 * list of isLowerCase entries, then marks itself ready. Every getter reads one field of the entry
 * at index and returns a fixed fallback when there is no such entry. The clear methods null out
 * fields of that same entry in place. Since items and index are package-visible, code in the
 * package that changes index changes which entry every accessor sees.
 */
package o;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class getAlphaIndex
{
    public LocationOptions options;
    public Boolean ready;
    ArrayList items;
    /**
     * Every accessor checks this against items.size() first, so a value at or past the end gives
     * fallbacks rather than an exception.
     */
    int index;
    public int rotation;
    private int count;
    private String title;
    private String label;
    private String text;
    private String extra;
    
    public getAlphaIndex(final JSONObject jsonObject) {
        this.ready = false;
        this.items = null;
        this.index = 0;
        this.rotation = 0;
        this.count = 0;
        this.title = "";
        this.label = "";
        this.text = "";
        this.extra = "";
        final int optInt = jsonObject.optInt("rotation");
        // Positive rotation is kept between 15000 and 120000
        int rotation;
        // optInt gives 0 for a missing or non-numeric key, and zero or negative values pass
        // through unchanged. For example, 5000 becomes 15000, 200000 becomes 120000 and -3 stays
        // -3.
        if (optInt > 0 && optInt < 15000) {
            rotation = 15000;
        }
        else if ((rotation = optInt) > 120000) {
            rotation = 120000;
        }
        this.rotation = rotation;
        jsonObject.optInt("displaytype");
        try {
            final JSONObject optJSONObject = jsonObject.getJSONObject("ids");
            optJSONObject.optString("soc");
            optJSONObject.optString("idfa");
            optJSONObject.optString("anid");
            optJSONObject.optString("diid");
        }
        catch (JSONException ex) {}
        try {
            final JSONObject optJSONObject2 = jsonObject.optJSONObject("location_params");
            LocationOptions options;
            // A missing or non-object location_params gives default LocationOptions.
            if (optJSONObject2 == null) {
                options = new LocationOptions();
            }
            else {
                // getJSONObject throws when option is absent, and the catch then skips the
                // assignment, so options stays null.
                final JSONObject optJSONObject3 = optJSONObject2.getJSONObject("option");
                final LocationOptions.Builder remoteActionCompatParcelizer = new LocationOptions.Builder((byte)0);
                // When CharMatchere.logLevel is 3 or lower, the frame at index 4 of the current
                // thread's stack trace is passed to formatStackFrame.
                if (3 >= CharMatchere.logLevel) {
                    CharMatchere.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                }
                // vast and native_ad are each optional, and when one is absent its builder field
                // is left as the builder set it.
                final JSONObject optJSONObject4 = optJSONObject3.optJSONObject("vast");
                if (optJSONObject4 != null) {
                    remoteActionCompatParcelizer.android = optJSONObject4.optBoolean("viewablePayment");
                }
                final JSONObject optJSONObject5 = optJSONObject3.optJSONObject("native_ad");
                if (optJSONObject5 != null) {
                    remoteActionCompatParcelizer.includedTemplate = optJSONObject5.optBoolean("included_template");
                }
                options = new LocationOptions(remoteActionCompatParcelizer);
            }
            this.options = options;
        }
        catch (JSONException ex2) {}
        // The whole JSON object goes to isLowerCase, so after construction items holds exactly one
        // entry and index 0 selects it.
        final ArrayList<isLowerCase> items = new ArrayList<isLowerCase>();
        items.add(new isLowerCase(jsonObject));
        this.items = items;
        this.ready = true;
    }
    
    /**
     * Like each getter below, this reads the entry at index, or returns null when items is null or
     * index is at or past its end.
     */
    public final String getClickUrl() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).clickUrl;
        }
        return null;
    }
    
    public final String getTitle() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).title;
        }
        return null;
    }
    
    public final String getDescription() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).description;
        }
        return null;
    }
    
    public final String getIconUrl() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).iconUrl;
        }
        return null;
    }
    
    public final String getCallToAction() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).callToAction;
        }
        return null;
    }
    
    public final String getVideoUrl() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).videoUrl;
        }
        return null;
    }
    
    public final and getPlacement() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).placement;
        }
        return null;
    }
    
    public final String getLandingUrl() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).landingUrl;
        }
        return null;
    }
    
    public final ArrayList getImpressionTrackers() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).impressionTrackers;
        }
        return null;
    }
    
    public final ArrayList getVideoTrackers() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).videoTrackers;
        }
        return null;
    }
    
    public final ArrayList getClickTrackers() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).clickTrackers;
        }
        return null;
    }
    
    public final ArrayList getViewTrackers() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).viewTrackers;
        }
        return null;
    }
    
    public final String getDomain() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).domain;
        }
        return null;
    }
    
    /**
     * With no current entry this reports true, where the string getters return null.
     */
    public final boolean isEnabled() {
        return this.items == null || this.items.size() <= this.index || ((isLowerCase) this.items.get(this.index)).enabled;
    }
    
    /**
     * With no current entry the weight is 1.0.
     */
    public final double getWeight() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).weight;
        }
        return 1.0;
    }
    
    /**
     * With no current entry the threshold is 0.5.
     */
    public final double getThreshold() {
        if (this.items != null && this.items.size() > this.index) {
            return ((isLowerCase) this.items.get(this.index)).threshold;
        }
        return 0.5;
    }
    
    /**
     * The field is nulled on the shared entry, so getDescription returns null afterwards, and with
     * no current entry nothing changes.
     */
    public final void clearDescription() {
        if (this.items != null && this.items.size() > this.index) {
            ((isLowerCase) this.items.get(this.index)).description = null;
        }
    }
    
    /**
     * Each clear method below works the same way on its own tracker list, which the matching
     * getter then reports as null.
     */
    public final void clearImpressionTrackers() {
        if (this.items != null && this.items.size() > this.index) {
            ((isLowerCase) this.items.get(this.index)).impressionTrackers = null;
        }
    }
    
    public final void clearVideoTrackers() {
        if (this.items != null && this.items.size() > this.index) {
            ((isLowerCase) this.items.get(this.index)).videoTrackers = null;
        }
    }
    
    public final void clearClickTrackers() {
        if (this.items != null && this.items.size() > this.index) {
            ((isLowerCase) this.items.get(this.index)).clickTrackers = null;
        }
    }
    
    public final void clearViewTrackers() {
        if (this.items != null && this.items.size() > this.index) {
            ((isLowerCase) this.items.get(this.index)).viewTrackers = null;
        }
    }
}
