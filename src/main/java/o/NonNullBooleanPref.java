/*
 * A boolean preference whose requireValue reads the live value and returns it, or throws
 * IllegalStateException with message "k == null" for key k instead of returning null.
 */
package o;

public final class NonNullBooleanPref extends PrefValue<Boolean> {
   public NonNullBooleanPref(PrefStore store, String key, boolean defaultValue) {
      super(store, key, defaultValue);
   }

   public final boolean requireValue() {
      Boolean value = this.liveValue.getValue();
      if (value != null) {
         return value;
      } else {
         StringBuilder message = new StringBuilder();
         message.append(this.key);
         message.append(" == null");
         throw new IllegalStateException(message.toString());
      }
   }
}
