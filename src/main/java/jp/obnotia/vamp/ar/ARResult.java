/*
 * Pairs a result code with a message. Each code also carries a fixed integer read through getInt,
 * for example NETWORK_ERROR gives 3 and UNKNOWN gives 10.
 */
package jp.obnotia.vamp.ar;

public final class ARResult {
   private ARResult.ResultCode code;
   private String message;

   public final String getMessage() {
      return this.message;
   }

   public final ARResult.ResultCode getCode() {
      return this.code;
   }

   public ARResult(ARResult.ResultCode code, String message) {
      this.code = code;
      this.message = message;
   }

   /**
    * The integers are not contiguous: 7 to 9 are not used by any code.
    */
   public static enum ResultCode {
      NO_ERROR(0),
      CLOSE(1),
      OPEN_LINK(2),
      NETWORK_ERROR(3),
      INVALID_PARAMETER(4),
      CACHE_SERVICE_ERROR(5),
      PERMISSION_ERROR(6),
      UNKNOWN(10);

      private final int code;

      public final int getInt() {
         return this.code;
      }

      private ResultCode(int code) {
         this.code = code;
      }
   }
}
