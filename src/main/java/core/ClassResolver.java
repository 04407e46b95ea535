package core;

/**
 * The class that a hidden table names at a position (MyAdView's web banner). The table is not in
 * this tree and nothing decodes it: every position resolves to {@link Unresolved}, a class no view
 * is an instance of and that has no constructor to call, so the callers' checks find no such view
 * and go on.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolve(int table, char key, int offset) {
        return Unresolved.class;
    }

    /** Stands where the hidden table would name a class. */
    public static final class Unresolved {
        private Unresolved() {
        }
    }
}
