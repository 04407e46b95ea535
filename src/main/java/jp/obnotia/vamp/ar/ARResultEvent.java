/*
 * Event carrying bit flags about the AR screen: 1 means close, 2 means open link, and 4 means a
 * result is attached. Flags combine, so a value of 5 reports close together with a result.
 * ofResult builds an event with only 4 set.
 */
package jp.obnotia.vamp.ar;

public final class ARResultEvent {
   private final int flags;
   private ARResult result;

   public final boolean isOpenLink() {
      return (this.flags & 2) != 0;
   }

   public final boolean hasResult() {
      return (this.flags & 4) != 0;
   }

   public final boolean isClose() {
      return (this.flags & 1) != 0;
   }

   public final ARResult getResult() {
      return this.result;
   }

   public static ARResultEvent ofResult(ARResult result) {
      ARResultEvent event = new ARResultEvent(4);
      event.result = result;
      return event;
   }

   public ARResultEvent(int flags) {
      this.flags = flags;
   }
}
