/*
 * Enumerates two backoff modes, EXPONENTIAL and LINEAR, as constants.
 */
package o;

public enum BackoffMode {
    EXPONENTIAL,
    LINEAR
}
