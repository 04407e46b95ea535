/*
 * Hands out request codes 2000 to 2999 in order under a class lock, wrapping back to 2000.
 */
package o;

public class RequestCodeGenerator {
  private static int sRequestCodeCounter = 2000;

  public static int nextRequestCode() {
    synchronized (RequestCodeGenerator.class) {
      if (sRequestCodeCounter > 2999) {
        sRequestCodeCounter = 2000;
      }

      return sRequestCodeCounter++;
    }
  }
}
