/*
 * Declares an enum of six constants with no fields or methods.
 */
package o;

public enum ActivityMonitor {
    NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED, TEMPORARILY_UNMETERED
}
