package o;

import java.util.Map;
import java.util.Set;

/**
 * Object returns null as it is used only for side effects
 */
public final class EntryWriter implements TaskScheduler.Task {
    /**
     * Reports every entry of the Map passed to this class' constructor as an invalid payload.
     */
    @Override
    public final Object produce() {
        EventReporter logger = this.logger;

        for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
            // Each value must be an Integer and each key a String, or the casts throw
            // ClassCastException; entries are reported in the map's iteration order.
            logger.sink.report(((Integer) entry.getValue()).intValue(), PayloadValidation.Reason.INVALID_PAYLOD, (String) entry.getKey());
        }

        return null;
    }

    private EventReporter logger;
    private Map entries;

    public EntryWriter(EventReporter logger, Map entries) {
        this.logger = logger;
        this.entries = entries;
    }
}
