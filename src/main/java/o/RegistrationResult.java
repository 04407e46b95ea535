/*
 * Abstract result of a registration attempt: a delay in milliseconds plus one of four statuses.
 */
package o;

public abstract class RegistrationResult {
    public abstract long getDelayMillis();

    public abstract Status getStatus();

    public enum Status {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR,
        INVALID_PAYLOAD
    }
}
