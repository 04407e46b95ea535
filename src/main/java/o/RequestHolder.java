/*
 * Wraps one pending request of any type in a mutable package-level field.
 */
package o;

public final class RequestHolder
{
  PendingRequest<?> request;

  public RequestHolder(PendingRequest<?> paramPendingRequest)
  {
    this.request = paramPendingRequest;
  }
}
