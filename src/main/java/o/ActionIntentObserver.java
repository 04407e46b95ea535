/*
 * Handles intents emitted by the board list's view model. The how-to-add-board action opens a
 * notice dialog whose result comes back under the "howToAddBoard" request key, and any other
 * intent is started as an activity. Intents without an action, or arriving while the fragment has
 * no activity, are dropped.
 */
package o;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import jp.lorvavan.a2chMate.R;

public final class ActionIntentObserver implements Observer<Intent> {
    private BoardListFragment fragment;

    public ActionIntentObserver(BoardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Intent intent) {
        BoardListFragment fragment = this.fragment;
        if (intent.getAction() != null && fragment.getActivity() != null) {
            final String action = intent.getAction();
            switch (action) {
                case "action.howToAddBoard":
                    DialogFragment transition = MessageDialog.newNoticeDialog(fragment.getString(R.string.how_to_add_board), R.layout.layout_message_dialog_simple);
                    MateApplication.setRequestKey(transition, "howToAddBoard");
                    transition.show(fragment.getChildFragmentManager(), null);
                    return;
                default:
                    fragment.startActivity(intent);
            }

        }
    }
}
