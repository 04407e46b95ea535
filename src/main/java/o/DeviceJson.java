/*
 * Builds a JSON object describing the running device: deviceType is manufacturer and model joined
 * by a semicolon and a space, osVersion is the SDK level as decimal text, and os is fixed to
 * Android.
 */
package o;

import android.os.Build;

import org.json.JSONObject;

public final class DeviceJson {
    public static JSONObject createDeviceJson() {
        JSONObject jsonObject = new JSONObject();
        JsonHelper.put(jsonObject, "deviceType", getDeviceName());
        JsonHelper.put(jsonObject, "osVersion", Integer.toString(Build.VERSION.SDK_INT));
        JsonHelper.put(jsonObject, "os", "Android");
        return jsonObject;
    }

    private static String getDeviceName() {
        return Build.MANUFACTURER + "; " + Build.MODEL;
    }
}
