/*
 * Process-wide singleton created eagerly at class load, holding the ad sessions whose views are
 * tracked plus a second list of sessions.
 */
package o;

import java.util.ArrayList;

public final class SessionRegistry {
    private static SessionRegistry instance = new SessionRegistry();
    public final ArrayList<AdSession> secondaryViews = new ArrayList<>();
    public final ArrayList<AdSession> trackedViews = new ArrayList<>();

    public static SessionRegistry getInstance() {
        return instance;
    }

    private SessionRegistry() {
    }
}
