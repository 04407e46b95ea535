/*
 * Checked exception that carries a message, with a nested subtype that callers can catch on its
 * own for malformed data.
 */
package o;

public class DecodeException extends Exception
{
  public DecodeException(String message)
  {
    super(message);
  }
  
  public static final class MalformedDataException
    extends DecodeException
  {
    public MalformedDataException(String message)
    {
      super(message);
    }
  }
}
