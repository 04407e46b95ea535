/*
 * Observer that recomputes urlValid whenever the edited URL changes.
 */
package o;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

public final class UrlValidityListener implements Observer {
    private BbsMenuUrlState state;

    public UrlValidityListener(BbsMenuUrlState state) {
        this.state = state;
    }

    @Override
    public final void onChanged(Object value) {
        boolean valid;
        BbsMenuUrlState state = this.state;
        String url = (String) value;
        MediatorLiveData urlValid = state.urlValid;
        if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            valid = false;
        } else {
            valid = true;
        }
        urlValid.setValue(Boolean.valueOf(valid));
    }
}
