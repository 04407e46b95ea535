package o;

/**
 * Loads the schema for map fields.
 */
final class SchemaLoader {
    /**
     * Null when the full schema cannot be created, so callers of getSchemaInstance must handle
     * null. getSchemaFallback always returns a LiteMapSchema.
     */
    private static final MapSchema fullSchema = loadFullSchema();
    private static final MapSchema fallbackSchema = new LiteMapSchema();

    static MapSchema getSchemaInstance() {
        return fullSchema;
    }

    static MapSchema getSchemaFallback() {
        return fallbackSchema;
    }

    private static MapSchema loadFullSchema() {
        try {
            // Try to load MapFieldSchemaFull; null when it is not available.
            final Class<?> clazz =
                    Class.forName("androidx.datastore.preferences.protobuf.MapFieldSchemaFull");
            return (MapSchema) clazz.getDeclaredConstructor().newInstance();
        } catch (final Exception e) {
            return null;
        }
    }
}
