package o;

public final class EventDistributer {
    public final EventDistributerConfig config;

    public EventDistributer(EventDistributerConfig config) {
        // The config is checked for null before it is stored.
        Preconditions2.checkNotNull(config, "");
        this.config = config;
    }
}
