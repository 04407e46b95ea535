package o;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the value class for the time range JSON object.
 */
public final class TimeRange {
    private static final String START_TIME = "startTimeMillis";
    private static final String END_TIME = "endTimeMillis";

    /**
     * Creates a new TimeRange instance.
     *
     * @param timeRangeJson a time range JSON object.
     * @throws JSONException in case of any parsing issues.
     */
    TimeRange(JSONObject timeRangeJson) throws JSONException {
        // The values are read only to validate them. A missing or non-numeric key throws
        // JSONException, and nothing is stored.
        timeRangeJson.getLong(START_TIME);
        timeRangeJson.getLong(END_TIME);
    }

}
