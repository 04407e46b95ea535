/*
 * Publishes user-made rating bar changes to the ratings relay; changes made in code, with fromUser
 * false, are dropped.
 */
package o;

import android.widget.RatingBar;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final OneShotRelay<Float> ratings = new OneShotRelay<>();

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            ratings.setValue(rating);
        }
    }
}
