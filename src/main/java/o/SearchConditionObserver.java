/*
 * On any change, it ignores the new value, rebuilds the owner's condition and publishes it to
 * searchQuery.
 */
package o;

import androidx.lifecycle.Observer;

public final class SearchConditionObserver implements Observer {
  private SearchViewModel owner;

  @Override
  public final void onChanged(Object value) {
    this.owner.searchQuery.setValue(this.owner.buildCondition());
  }

  public SearchConditionObserver(SearchViewModel owner) {
    this.owner = owner;
  }
}
