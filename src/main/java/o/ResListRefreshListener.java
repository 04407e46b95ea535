/*
 * Callback that, for every value it receives, makes the held ResListFragment refresh its adapter
 * with the flag true.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

public final class ResListRefreshListener implements ValueConsumer {
   private ResListFragment target;

   @Override
   public final void accept(Object value) {
      Boolean refresh = (Boolean)value;
      this.target.refreshAdapter(true);
   }

   public ResListRefreshListener(ResListFragment fragment) {
      this.target = fragment;
   }
}
