/*
 * Supplies a new AdSession on each get call, built from a Context and two AdEvents values read
 * from the three getters at that moment. Nothing is cached, so every call reads the getters again
 * and constructs a separate AdSession.
 */
package o;

import android.content.Context;

public final class AdSessionProvider implements Provider<AdSession> {
    private final Getter<Context> contextGetter;
    private final Getter<AdEvents> eventsGetter;
    private final Getter<AdEvents> events1Getter;

    public AdSessionProvider(Getter<Context> contextGetter, Getter<AdEvents> eventsGetter, Getter<AdEvents> events1Getter) {
        this.contextGetter = contextGetter;
        this.eventsGetter = eventsGetter;
        this.events1Getter = events1Getter;
    }

    @Override
    public final Object get() {
        Context context = this.contextGetter.getValue();
        AdEvents events = this.eventsGetter.getValue();
        AdEvents events1 = this.events1Getter.getValue();
        AdSession result = new AdSession(context, events, events1);
        return result;
    }
}
