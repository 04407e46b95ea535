/*
 * Parses the cloud configuration JSON into validated log, omsdk and EU country-code settings, and
 * writes them back as JSON. The constructor merges every object in the "v12" array into one flat
 * object and adds the top-level "EU_COUNTRY_CODES" array to it. It then builds each setting in
 * turn. Any parse or validation failure becomes an InvalidConfigException whose message names the
 * failing part. toJson emits the same shape, one v12 entry per setting, so its output can be
 * passed back to the constructor, as the disk cache does.
 */
package jp.obnotia.vamp.configuration;

import java.util.Iterator;

import internal.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudConfig {
    public final LogConfig logConfig;
    public final OmsdkConfig omsdkConfig;
    public final CountryCodes countryCodes;

    public final static class InvalidConfigException extends Exception {
        public InvalidConfigException(String s) {
            super(s);
        }
    }

    CloudConfig(JSONObject jsonObject) throws InvalidConfigException {
        // Flatten the entries of the "v12" array into a single object.
        JSONObject collectedJsonObject = new JSONObject();
        try {
            JSONArray v12Array = jsonObject.getJSONArray("v12");
            for (int i = 0, length = v12Array.length(); i < length; i++) {
                JSONObject item = v12Array.getJSONObject(i);
                Iterator<String> it = item.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // put overwrites a key that is already present, so among duplicate keys the
                    // later array entry wins: [{"log":"a"},{"log":"b"}] yields "b".
                    collectedJsonObject.put(key, item.get(key));
                }
            }
            collectedJsonObject.put("EU_COUNTRY_CODES", jsonObject.getJSONArray("EU_COUNTRY_CODES"));
        } catch (JSONException exception) {
            // Also reached when "v12" or "EU_COUNTRY_CODES" is missing, or when a v12 entry is not
            // an object.
            throw new InvalidConfigException("v12 config is illegal format.");
        }

        try {
            // A missing "log" key raises JSONException, and a blank value is rejected by
            // LogConfig; both end in the same exception.
            this.logConfig = new LogConfig(collectedJsonObject.getString("log"));
        } catch (LogConfig.InvalidLogException | JSONException exception) {
            throw new InvalidConfigException("log is invalid.");
        }

        try {
            this.omsdkConfig = new OmsdkConfig(collectedJsonObject.getString("omsdk"));
        } catch (OmsdkConfig.InvalidOmsdkException | JSONException exception) {
            throw new InvalidConfigException("omsdk is invalid.");
        }

        try {
            this.countryCodes = new CountryCodes(JsonHelper.toStringList(collectedJsonObject.getJSONArray("EU_COUNTRY_CODES")));
        } catch (JSONException exception) {
            throw new InvalidConfigException("EU_COUNTRY_CODES is invalid.");
        }
    }

    /**
     * On a JSONException this returns an empty object, which the constructor would reject because
     * it lacks "v12".
     */
    final JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("v12", new JSONArray()
                            .put(new JSONObject()
                                    .put("log", this.logConfig.logValue))
                            .put(new JSONObject()
                                    .put("omsdk", this.omsdkConfig.omsdkValue)))
                    .put("EU_COUNTRY_CODES", new JSONArray(this.countryCodes.getCountryCodes()));
        } catch (JSONException jsonEx) {
            return new JSONObject();
        }
    }

    @Override
    public final String toString() {
        return this.toJson().toString();
    }
}
