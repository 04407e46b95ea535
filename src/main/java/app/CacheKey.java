package app;

public final class CacheKey {
    final String name;
    final String value;

    /**
     * Both name and value are checked before being stored.
     */
    public CacheKey(String name, String value) {
        Assertions.checkNotNull(name, "");
        Assertions.checkNotNull(value, "");
        this.name = name;
        this.value = value;
    }
}
