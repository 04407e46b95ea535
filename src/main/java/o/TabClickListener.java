/*
 * Finds the clicked view's id in ThreadHistoryPopup.buttonIds by linear search and sets the
 * popup's mode to that index. A click on a view whose id is not in the table leaves the mode
 * unchanged.
 */
package o;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
  private ThreadHistoryPopup popup;

  public TabClickListener(ThreadHistoryPopup popup) {
    this.popup = popup;
  }

  @Override
  public final void onClick(View view) {
    int newIndex;

    ThreadHistoryPopup thp = popup;
    int id = view.getId();
    int i = 0;
    while (true) {

      if (ThreadHistoryPopup.buttonIds.length <= i) {
        newIndex = -1;
        break;
      }

      if (ThreadHistoryPopup.buttonIds[i] == id) {
        newIndex = i;
        break;
      }

      i++;
    }

    if (newIndex != -1) {
      thp.modeSubject.setValue(Integer.valueOf(newIndex));
    }
  }
}
