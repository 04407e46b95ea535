/*
 * Lenient org.json helpers that return an empty object, null, or a filtered list instead of
 * throwing on bad or missing input.
 */
package o;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public static JSONObject parseJsonObject(String text) {
		try {
			if (text != null) {
				return new JSONObject(text);
			} else {
				// Null input is routed through the same catch, so callers get an empty JSONObject
				// for both null and malformed text.
				throw new JSONException("String is null");
			}
		} catch (JSONException json) {
			if(4 >= Logger.logLevel)
				Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
			return new JSONObject();
		}
	}

	public static Integer optInteger(JSONObject json, String key) {
		Integer integer = null;
		try {
			// For a missing key, opt returns null and toString throws NullPointerException. That
			// case and non-numeric text both yield null, so "12" gives 12 and "1.5" gives null.
			return new Integer(json.opt(key).toString());
		} catch (NumberFormatException err) {
		} catch (NullPointerException err) {
		}
		return integer;
	}

	/**
	 * Returns null for null input. Otherwise it copies the elements in order and skips entries
	 * that opt returns as null.
	 */
	public static ArrayList toList(JSONArray jarray) {
		if (jarray == null) {
			return null;
		}
		ArrayList arraylist = new ArrayList();
		int i = 0;
		do {
			if (i >= jarray.length()) {
				return arraylist;
			}

			try {
				Object item = jarray.opt(i);
				if (item != null)
					arraylist.add(item);
			} catch (ClassCastException cast) {
			}
			i++;
		} while (true);
	}
}
