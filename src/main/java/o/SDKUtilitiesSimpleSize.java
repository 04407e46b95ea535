/*
 * Contract for walking a view hierarchy into JSON and for turning a single view into a JSONObject.
 * The read callback receives the view, the walker, a JSON object and a flag.
 */
package o;

import android.view.View;

import org.json.JSONObject;

public interface SDKUtilitiesSimpleSize {

    public interface read {
        void onViewProcessed(View view, SDKUtilitiesSimpleSize sDKUtilitiesSimpleSize, JSONObject jSONObject, boolean z);
    }

    void traverseView(View view, JSONObject jSONObject, read readVar, boolean z, boolean z2);

    JSONObject viewToJson(View view);
}
