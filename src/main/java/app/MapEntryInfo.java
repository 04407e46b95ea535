package app;

/**
 * Holds a key and a value together with a FieldFormat.Type for each. The constructor pairs the
 * first type with the key and the second with the value inside the package-visible Spec, and also
 * keeps the key and value directly.
 */
public final class MapEntryInfo<K, V> {


    final Spec<K, V> entry;
    private final K key;
    private final V value;

    public MapEntryInfo(FieldFormat.Type mapper, K key, FieldFormat.Type mapper2, V value) {
        this.entry = new Spec<>(mapper, key, mapper2, value);
        this.key = key;
        this.value = value;
    }

    static final class Spec<K, V> {
        public final K key;
        public final FieldFormat.Type secondRead;
        public final V value;
        public final FieldFormat.Type firstRead;

        public Spec(FieldFormat.Type firstRead, K key, FieldFormat.Type secondRead, V value) {
            this.firstRead = firstRead;
            this.key = key;
            this.secondRead = secondRead;
            this.value = value;
        }
    }
}
