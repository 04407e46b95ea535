// Stand-in for the VAMP SDK's JSON helper that CloudConfig and FetchCallback import as
// internal.JsonHelper (the SDK's core is not in the tree and not served): org.json parsing.
package internal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {
    private JsonHelper() {
    }

    public static JSONObject parse(String text) throws JSONException {
        return new JSONObject(text);
    }

    public static ArrayList<String> toStringList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
