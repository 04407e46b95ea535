/*
 * Owner kinds, each printed by toString as its lowercase text; for example, JAVASCRIPT prints
 * "javascript".
 */
package app;

public enum OwnerType {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    private final String owner;

    OwnerType(String str) {
        this.owner = str;
    }

    @Override // java.lang.Enum
    public final String toString() {
        return this.owner;
    }
}
