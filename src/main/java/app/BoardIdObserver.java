/*
 * Forwards each change notification to its BoardListHost's onBoardChanged and ignores the new
 * value itself.
 */
package app;

import androidx.lifecycle.Observer;

public final class BoardIdObserver implements Observer {
      private BoardListHost owner;

      public BoardIdObserver(BoardListHost owner) {
            this.owner = owner;
      }

      @Override
      public final void onChanged(Object o) {
            BoardListHost owner = this.owner;
            owner.onBoardChanged();
      }
}
