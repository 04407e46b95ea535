package o;

/**
 * Groups app events; AppEvents creates three, and nothing reads them yet.
 */
public final class EventGroup {
}
