package o;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

public final class UrlValidityListener implements Observer {
    private BbsMenuUrlState state;

    public UrlValidityListener(BbsMenuUrlState state) {
        this.state = state;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean valid;
        BbsMenuUrlState state = this.state;
        String str = (String) obj;
        MediatorLiveData urlValid = state.urlValid;
        if (str == null || (!str.startsWith("http://") && !str.startsWith("https://"))) {
            valid = false;
        } else {
            valid = true;
        }
        urlValid.setValue(Boolean.valueOf(valid));
    }
}
