/*
 * Attaches one event publisher to a measurement session and sends that session's one-time loaded
 * event. create stores the new publisher on the session's state publisher, so a second call, or a
 * call on a finished session, throws. sendLoadedEvent validates the session and requires the
 * native event owner. It then forwards the event JSON through the event bridge with the session's
 * view and id, and marks the session loaded.
 */
package app;

import org.json.JSONObject;

public final class AdEventPublisher {
    public final MeasurementSession adSession;

    public static AdEventPublisher create(MeasurementSession session) {
        if (session.statePublisher.eventPublisher == null) {
            if (!session.finished) {
                AdEventPublisher publisher = new AdEventPublisher(session);
                session.statePublisher.eventPublisher = publisher;
                return publisher;
            }
            throw new IllegalStateException("AdSession is finished");
        }
        throw new IllegalStateException("AdEvents already exists for AdSession");
    }

    public final void sendLoadedEvent(LoadedEventData eventData) {
        SessionValidator.validate(this.adSession);
        SessionConfiguration configuration = this.adSession.configuration;
        if (EventOwner.NATIVE == configuration.owner) {
            MeasurementSession session = this.adSession;
            JSONObject json = eventData.toJson();
            if (!session.loaded) {
                SessionStatePublisher statePublisher = session.statePublisher;
                EventBridge.getInstance().publishEvent(statePublisher.viewRef.get(), "publishLoadedEvent", json,
                        statePublisher.sessionId);
                // Setting the flag after publishing is what makes a second call throw instead of
                // sending the event again.
                session.loaded = true;
                return;
            }
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        throw new IllegalStateException("Impression event is not expected from the Native AdSession");
    }

    private AdEventPublisher(MeasurementSession session) {
        this.adSession = session;
    }
}
