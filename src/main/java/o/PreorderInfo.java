/*
 * Builds only from JSON whose two preorder times read as longs; otherwise getLong throws
 * JSONException.
 */
package o;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreorderInfo {
    PreorderInfo(JSONObject json) throws JSONException {
        json.getLong("preorderReleaseTimeMillis");
        json.getLong("preorderPresaleEndTimeMillis");
    }
}
