/*
 * Background task that stores a JSON record unless SisPingStore reports it as already pinged for
 * the holder's id, then passes the JSON text to onProgress. onProgress marks as visible each
 * tracked secondary view whose id is among this task's keys and whose threshold is at or below the
 * task's timestamp, reports the JSON for each, and then defers to the superclass.
 */
package o;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public final class ViewabilityTask extends KeyedJsonTask {
    public ViewabilityTask(TaskConfig.ReportConfig reportConfig, HashSet<String> hashSet, JSONObject jSONObject, long j) {
        super(reportConfig, hashSet, jSONObject, j);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Returning null skips the visibility step, because onProgress ignores null or empty
        // results.
        if (SisPingStore.isPinged(this.json, this.holder.getId())) {
            return null;
        }
        this.holder.store(this.json);
        return this.json.toString();
    }

    @Override
    public final void onPostExecute(Object obj) {
        // The cast holds because doInBackground returns only a String or null.
        onProgress((String) obj);
    }

    @Override
    protected final void onProgress(String result) {
        if (!TextUtils.isEmpty(result)) {
            ViewRegistry instance = ViewRegistry.getInstance();
            if (instance != null) {
                for (TrackedView trackedView : Collections.unmodifiableCollection(instance.secondaryViews)) {
                    if (this.keys.contains(trackedView.viewId)) {
                        ViewState viewState = trackedView.state;
                        // Views whose threshold lies after the task's timestamp are left
                        // unchanged.
                        if (this.timestamp >= viewState.threshold) {
                            viewState.state = ViewState.State.AD_STATE_VISIBLE;
                            ConfigCheckIn.getInstance().reportEvent(viewState.viewRef.get(), "setNativeViewHierarchy", result, viewState.payload);
                        }
                    }
                }
            }
        }
        // Superclass handling runs for every result, including null and empty ones.
        super.onProgress(result);
    }
}
