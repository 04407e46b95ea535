package o;

/**
 * Holds the lite schema and, when the full runtime is present, the full schema
 * loaded by reflection.
 */
final class SchemaRegistry {
  
  private static final Schema<?> liteSchema = new LiteSchema();
  /**
   * Null when the class is missing or cannot be constructed. getFullSchema then throws, while the
   * lite schema is always available.
   */
  private static final Schema<?> fullSchema = loadFullSchema();

  private static Schema<?> loadFullSchema() {
    try {
      // Loaded by name, so a missing class gives null instead of a link error.
      Class<?> clazz = Class.forName("androidx.datastore.preferences.protobuf.ExtensionSchemaFull");
      return (Schema<?>) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  /** Gets the lite schema instance. */
  static Schema<?> getLiteSchema() {
    return liteSchema;
  }

  /** 
   * Gets the full schema instance. Throws, if proto runtime library is not present.
   **/
  static Schema<?> getFullSchema() {
    if (fullSchema == null) {
      throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }
    return fullSchema;
  }
}
