/*
 * Supplies the shared default RetryConfig through ValueProvider and throws NullPointerException if
 * it is null; Holder keeps one shared instance.
 */
package o;

public final class DebugErrorProvider implements ValueProvider<RetryConfig> {
  @Override
  public final RetryConfig get() {
    RetryConfig config = RetryConfig.DEFAULT;
    if (config == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return config;
  }

  public static final class Holder {
    public static final DebugErrorProvider INSTANCE = new DebugErrorProvider();
  }
}
