package o;

import androidx.lifecycle.Observer;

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
        MediatorValue urlValid = state.urlValid;
        if (str == null || (!str.startsWith("http://") && !str.startsWith("https://"))) {
            valid = false;
        } else {
            valid = true;
        }
        urlValid.set(Boolean.valueOf(valid));
    }
}
