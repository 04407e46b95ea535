/*
 * Declares an enum of two constants with no fields or methods.
 */
package o;

public enum AdContainer {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}
