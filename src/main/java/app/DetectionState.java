/*
 * Detection result with two values: not detected, or unknown.
 */
package app;

public enum DetectionState {
    NOT_DETECTED,

    UNKNOWN;
}
