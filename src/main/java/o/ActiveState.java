/*
 * Singleton state marker whose single shared instance prints as "Active".
 */
package o;

final class ActiveState implements StateMarker {
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public final String toString() {
        return "Active";
    }
}
