/*
 * An abstract batch pairing log events with a raw byte payload; its abstract Builder takes both,
 * then build returns the batch.
 */
package o;

public abstract class LogEventBatch
{
  public abstract byte[] getPayload();

  public static abstract class Builder
  {
    public abstract Builder setLogEvents(Iterable<LogEvent> paramIterable);

    public abstract Builder setPayload(byte[] paramArrayOfByte);

    public abstract LogEventBatch build();
  }

  public abstract Iterable<LogEvent> getLogEvents();
}
