package o;

import androidx.lifecycle.Observer;

public final class SearchConditionObserver implements Observer {
  private SearchFilter owner;

  @Override
  public final void onChanged(Object value) {
    this.owner.searchQuery.update(this.owner.buildCondition());
  }

  public SearchConditionObserver(SearchFilter owner) {
    this.owner = owner;
  }
}
