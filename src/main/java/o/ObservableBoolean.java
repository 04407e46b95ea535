/*
 * Implements AbsSavedState1 without declaring any members of its own.
 */
package o;

public final class ObservableBoolean implements AbsSavedState1 {
}
