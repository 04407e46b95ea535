/*
 * Static getters for fixed settings: a matcher of MIX, an enabled flag of true, and a state that
 * starts as UNSPECIFIED. isStateTrue is true only for TRUE, and isDebugMode always returns false.
 */
package o;

public final class toUpperCase {
    private static CharMatcherr matcher = CharMatcherr.MIX;
    private static boolean enabled = true;
    private static CharMatcherb state = CharMatcherb.UNSPECIFIED;

    public static boolean isStateTrue() {
        switch (state) {
            case TRUE:
                return true;
            default:
                return false;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static CharMatcherr getMatcher() {
        return matcher;
    }

    public static boolean isDebugMode() {
        return false;
    }
}
