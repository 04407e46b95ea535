/*
 * Passes null to its superclass, never reads parent, and d returns false.
 */
package o;

public final class n0 extends i8ExternalSyntheticLambda0 {
    public n0(i6 parent) {
        super(null);
    }

    @Override
    public final boolean d(Throwable th) {
        return false;
    }
}
