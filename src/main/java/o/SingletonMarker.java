/*
 * Offers one shared instance; the private constructor blocks creating any other.
 */
package o;

public final class SingletonMarker {
    public static final SingletonMarker INSTANCE = new SingletonMarker();

    private SingletonMarker() {}
}
