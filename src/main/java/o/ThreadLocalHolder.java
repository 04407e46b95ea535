/*
 * isInactive returns the constant false on every call, without checking any state.
 */
package o;

public final class ThreadLocalHolder {
    public static final boolean isInactive() {
        return false;
    }

    static {
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            threadLocalArr[i] = new ThreadLocal<>();
        }
    }
}
