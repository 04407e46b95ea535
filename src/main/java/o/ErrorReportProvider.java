/*
 * Factory that assembles an error object from five injected providers. Each call to d() reads
 * fresh values from four of them, while the string provider itself, not its value, is handed to
 * the error constructor.
 */
package o;

public final class ErrorReportProvider implements DtbDeviceRegistrationExternalSyntheticLambda0<error> {
    private final Converterb<computeFeatureEnabledFlag> featureProvider;
    private final Converterb<getCurrentAdEvents> primaryEvents;
    private final Converterb<getCurrentAdEvents> secondaryEvents;
    private final Converterb<debugError> errorProvider;
    private final Converterb<String> stringProvider;

    public ErrorReportProvider(Converterb<getCurrentAdEvents> primaryEvents, Converterb<getCurrentAdEvents> secondaryEvents, Converterb<debugError> errorProvider, Converterb<computeFeatureEnabledFlag> featureProvider, Converterb<String> stringProvider) {
        this.primaryEvents = primaryEvents;
        this.secondaryEvents = secondaryEvents;
        this.errorProvider = errorProvider;
        this.featureProvider = featureProvider;
        this.stringProvider = stringProvider;
    }

    @Override
    public final Object d() {
        // Nothing is cached, so every call builds a new error from whatever the providers return
        // at that moment.
        return new error(this.primaryEvents.d(), this.secondaryEvents.d(), this.errorProvider.d(), this.featureProvider.d(), this.stringProvider);
    }
}
