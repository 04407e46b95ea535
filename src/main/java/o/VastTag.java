package o;

import org.json.JSONObject;

public final class VastTag {

    String vastTag;


    /**
     * Construct a JSON Object for plain VAST ad.
     *
     * @param mediationJson The object to read the tag from.
     */
    public VastTag(JSONObject mediationJson) {
        // With a null object the tag stays null; a missing key gives an empty string from
        // optString, not null.
        if (mediationJson != null) {
            vastTag = mediationJson.optString("vasttag");
        }
    }
}
