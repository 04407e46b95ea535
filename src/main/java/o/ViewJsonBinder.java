/*
 * Contract for turning a view's state into a JSONObject and applying one back, with
 * OnBoundListener receiving the view, the binder, the JSON and the animate flag.
 */
package o;

import android.view.View;

import org.json.JSONObject;

public interface ViewJsonBinder {
    JSONObject buildJson(View view);

    void bind(View view, JSONObject json, OnBoundListener listener, boolean animate, boolean force);

    interface OnBoundListener {
        void onBound(View view, ViewJsonBinder bindSubject, JSONObject json, boolean animate);
    }
}
