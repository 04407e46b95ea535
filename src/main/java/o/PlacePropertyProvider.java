/*
 * Factory that builds a new PlaceProperty on each get call from five value providers, reading
 * every provider when get runs rather than at construction.
 */
package o;

public final class PlacePropertyProvider implements InstanceFactory<PlaceProperty> {
    private final ValueProvider<EventSource> eventsProvider;
    private final ValueProvider<LocationSource> locationProvider;
    private final ValueProvider<EventSource> secondEventsProvider;
    private final ValueProvider<UrlSource> urlProvider;
    private final ValueProvider<IdentifierSource> identifierProvider;

    /**
     * The constructor takes the two event providers first and the location provider third, and get
     * passes values in this same order, which differs from the order the fields are declared in.
     */
    public PlacePropertyProvider(ValueProvider<EventSource> eventsProvider, ValueProvider<EventSource> secondEventsProvider, ValueProvider<LocationSource> locationProvider, ValueProvider<IdentifierSource> identifierProvider, ValueProvider<UrlSource> urlProvider) {
        this.eventsProvider = eventsProvider;
        this.secondEventsProvider = secondEventsProvider;
        this.locationProvider = locationProvider;
        this.identifierProvider = identifierProvider;
        this.urlProvider = urlProvider;
    }

    @Override // o.InstanceFactory
    public final Object get() {
        // Each call creates a fresh instance; nothing is cached between calls.
        return new PlaceProperty(this.eventsProvider.getValue(), this.secondEventsProvider.getValue(), this.locationProvider.getValue(), this.identifierProvider.getValue(), this.urlProvider.getValue());
    }
}
