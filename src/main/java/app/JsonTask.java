/*
 * Base AsyncTask holding a JsonSource and an optional OnDoneListener. The background result must
 * be a String; it reaches onResult on the UI thread, which by default only calls the listener when
 * one is set.
 */
package app;

import android.os.AsyncTask;

import org.json.JSONObject;

public abstract class JsonTask extends AsyncTask {
      protected final JsonSource callback;
      OnDoneListener listener;

      public interface OnDoneListener {
            void onDone();
      }

      public interface JsonSource {
            JSONObject getJson();

            void setJson(JSONObject json);
      }

      protected void onPostExecute(Object obj) {
            onResult((String)obj);
      }

      protected void onResult(String result) {
            OnDoneListener listener = this.listener;
            if (listener != null) {
                  listener.onDone();
            }
      }

      public JsonTask(JsonSource source) {
            this.callback = source;
      }
}
