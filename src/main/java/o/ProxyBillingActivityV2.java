/*
 * Abstract QueuedTask carrying a name set, a JSON object and a request ID, which passes its String
 * result to onResult after execution.
 */
package o;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ProxyBillingActivityV2 extends QueuedTask {
    protected final HashSet names;
    protected final JSONObject json;
    protected final long requestId;

    @Override
    protected void onPostExecute(Object obj) {
        onResult((String) obj);
    }

    public ProxyBillingActivityV2(QueuedTask.Callback callback, HashSet hashSet, JSONObject jSONObject, long j) {
        super(callback);
        // Copies the set, so later changes to the caller's set do not reach this task.
        this.names = new HashSet(hashSet);
        this.json = jSONObject;
        this.requestId = j;
    }
}
