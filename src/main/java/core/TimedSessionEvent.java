/*
 * Base for session events that stamps its creation time in epoch milliseconds at construction and
 * serializes it under key "t"; subclasses name the session type and may extend the JSON.
 */
package core;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TimedSessionEvent {

    /**
     * Creation time in epoch milliseconds.
     */
    private final long creationTime;

    /**
     * The byte argument is ignored; both public constructors stamp the current wall-clock time.
     */
    public TimedSessionEvent(byte b) {
        this(System.currentTimeMillis());
    }

    public TimedSessionEvent() {
        this((byte) 0);
    }

    private TimedSessionEvent(long creationTime) {
        this.creationTime = creationTime;
    }

    public abstract String getSessionType();

    public boolean isExpired() {
        return false;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("t", creationTime);
        return json;
    }
}
