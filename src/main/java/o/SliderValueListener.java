/*
 * Observer for the rating slider of BoardDeleteDialog: it saves the rating for the dialog's board,
 * shows it in a toast, closes the dialog and posts BOARD_RATED with the board id.
 */
package o;

import android.widget.Toast;
import jp.lorvavan.a2chMate.R;
import androidx.lifecycle.Observer;

public final class SliderValueListener implements Observer {
    private BoardDeleteDialog owner;

    @Override
    public final void onChanged(Object value) {
        float f = (Float) value;
        BoardDeleteDialog dialog = owner;
        LocalStore ba = DatabaseProvider.getStore();
        // The cast truncates toward zero, so 2.7 becomes rating 2.
        byte star = (byte) f;
        ba.setRating(dialog.viewModel.boardId, star);
        RatingStore mRuleHolder = MateApplication.getRatingManager();
        // A negative rating shows no text, 0 shows the empty-star string, and n shows the first n
        // characters of fullStars, e.g. 3 takes characters 0 to 2.
        String text = star < 0 ? "" :
                star == 0 ? mRuleHolder.emptyStar : RatingStore.fullStars.substring(
                        0,
                        star);
        String msg = dialog.getString(R.string.toast_starred,
                new Object[]{text});
        ToastHelper.showToast(dialog.requireContext(), msg, Toast.LENGTH_SHORT);

        dialog.dismiss();

        AppEvents.BOARD_RATED.post(dialog.viewModel.boardId);
    }

    public SliderValueListener(BoardDeleteDialog slider) {
        owner = slider;
    }
}
