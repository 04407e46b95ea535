/*
 * Five constants for ad view states, from loading through hidden, with no behaviour attached.
 */
package app;

public enum AdViewState {
    LOADING,
    DEFAULT,
    RESIZED,
    EXPANDED,
    HIDDEN
}
