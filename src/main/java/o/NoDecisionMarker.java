/*
 * Holds one shared marker object labelled NO_DECISION, created at class load.
 */
package o;

public final class NoDecisionMarker {
    public static final Object noDecision = new AngleBracketed("NO_DECISION");
}
