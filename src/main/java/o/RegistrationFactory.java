package o;

/**
 * Builds a RegistrationPolicy; each call receives its own RegistrationArgs.
 */
public interface RegistrationFactory {
    /**
     * Creates a new registration policy implementation.
     * @param args The various parameters used to tweak behavior.
     * @return The created policy.
     */
    RegistrationPolicy create(RegistrationArgs args);
}
