/*
 * Abstract task base that holds a key set, a JSON object and a time value for subclasses.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class KeyedJsonTask extends MyAsyncTask {
    protected final HashSet<String> keys;
    protected final JSONObject json;
    protected final long currentTime;
    
    public KeyedJsonTask(MyAsyncTask.TaskCallbacks deregister, HashSet<String> keys, JSONObject json, long currentTime) {
        super(deregister);
        // The keys are copied, so later edits to the caller's set do not reach the task; json is
        // kept by reference.
        this.keys = new HashSet<String>(keys);
        this.json = json;
        this.currentTime = currentTime;                
    }
}
