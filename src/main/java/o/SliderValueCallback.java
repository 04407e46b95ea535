package o;

import android.widget.Toast;

import jp.lorvavan.a2chMate.R;
import androidx.lifecycle.Observer;

public final class SliderValueCallback implements Observer {
    private ThreadMenuDialog dialog;

    /**
     * The value is truncated to int, so 3.7 rates 3. A positive bookmark id rates the thread (its bookmark row's flag);
     * otherwise the board is rated, with the value narrowed to a byte. Closes after the toast.
     */
    @Override
    public final void onChanged(Object value) {
        ThreadMenuDialog dialog = this.dialog;
        float floatValue = ((Float) value).floatValue();
        if (dialog.viewModel.bookmarkId > 0L) {
            DatabaseProvider.getRemoteSource().updateFlag(dialog.viewModel.bookmarkId, (int) floatValue, true);
        } else {
            DatabaseProvider.getStore().setRating(dialog.viewModel.boardId, (byte) (int) floatValue);
        }

        String message = MateApplication.getRatingManager().getRating((int) floatValue);
        ToastHelper.showToast(dialog.requireContext(), dialog.getString(R.string.rating_message2, message), Toast.LENGTH_SHORT);
        dialog.dismiss();
    }

    public SliderValueCallback(ThreadMenuDialog dialog) {
        this.dialog = dialog;
    }
}
