/*
 * Ties placement listeners to an activity's lifecycle through one shared dispatcher instance.
 * onCreate registers the listener and calls flush only when a restored bundle holds that
 * placement's marker. onSaveInstanceState writes the marker, and onDestroy removes the listener.
 * Every method returns the dispatcher, so calls can be chained.
 */
package jp.obnotia.vamp;

import android.os.Bundle;

import events.PlacementEventListener;

public final class VAMPActivityEventDispatcher extends VAMPEventDispatcher {

    private static final VAMPActivityEventDispatcher instance = new VAMPActivityEventDispatcher();

    public static VAMPActivityEventDispatcher getInstance() {
        return instance;
    }

    private VAMPActivityEventDispatcher() {
    }

    public final VAMPActivityEventDispatcher onSaveInstanceState(Bundle in, String placementId) {

        // The key ends with the placement id, so several placements can keep separate markers in
        // one bundle.
        in.putString(
                "jp.obnotia.vamp.VAMPActivityEventDispatcher.PLACEMENT_ID." + placementId,
                placementId
        );

        return this;
    }

    public final VAMPActivityEventDispatcher onDestroy(String placementId) {
        removeListener(placementId);
        return this;
    }

    public final VAMPActivityEventDispatcher onCreate(Bundle in, String placementId, PlacementEventListener listener) {
        addListener(placementId, listener);
        if (in == null) {
            return this;
        }

        String savedPlacementId = in.getString("jp.obnotia.vamp.VAMPActivityEventDispatcher.PLACEMENT_ID." + placementId);

        if (savedPlacementId == null) {
            return this;
        }

        flush(placementId);

        return this;
    }
}
