/*
 * An immutable server response holding a non-null status and a wait time in milliseconds before
 * the next request. It compares equal to any ServerResponse with the same values.
 */
package o;

public final class ServerResponseValue extends ServerResponse
{
  private final ServerResponse.Status status;
  private final long waitMillis;

  public ServerResponseValue(ServerResponse.Status paramStatus, long paramLong)
  {
    // A null status throws at once, which lets equals and hashCode call status methods without
    // null checks.
    if (paramStatus == null)
    {
      throw new NullPointerException("Null status");
    }
    else
    {
      this.status = paramStatus;
      waitMillis = paramLong;
      return;
    }
  }

  @Override
  public final ServerResponse.Status getStatus()
  {
    return status;
  }

  @Override
  public final long getDelayMillis()
  {
    return waitMillis;
  }

  @Override
  public final String toString()
  {
    return new StringBuilder("BackendResponse{status=").append(status).append(", nextRequestWaitMillis=").append(waitMillis).append("}").toString();
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    if (paramObject == this)
    {
      return true;
    }
    else
    {
      // Compares against any ServerResponse through its getters, so another implementation with
      // equal status and delay counts as equal.
      if (paramObject instanceof ServerResponse)
      {
        ServerResponse localServerResponse = (ServerResponse)paramObject;
        if (status.equals(localServerResponse.getStatus()) && waitMillis == localServerResponse.getDelayMillis())
        {
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public final int hashCode()
  {
    long l = waitMillis;
    // Mixes the status hash with a fixed seed and the prime 1000003, then folds the 64-bit delay
    // into 32 bits by XOR of its halves; e.g. 5000 ms folds to 5000.
    return ((status.hashCode() ^ 0xF4243) * 1000003 ^ (int)(l ^ l >>> 32));
  }
}
