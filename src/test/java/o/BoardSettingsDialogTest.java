package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import jp.lorvavan.a2chMate.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The thread list's display settings: the menu entry opens the dialog, a ticked flag is stored when
 * it closes. The list stays created only: the dialog's view model is all the flags need.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardSettingsDialogTest {

    @Test
    public void menuEntryOpensSettingsAndClosingStoresTheFlags() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThreadListFragment list = new ThreadListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(list, "list")
                .setMaxLifecycle(list, Lifecycle.State.CREATED).commitNow();

        assertTrue(list.handleAction(2131362073, null));
        list.getChildFragmentManager().executePendingTransactions();
        BoardSettingsDialog dialog = (BoardSettingsDialog) list.getChildFragmentManager().getFragments().get(0);
        assertEquals(0x2, dialog.viewModel.computeFlags());

        dialog.viewModel.firstFlag.setValue(true);
        dialog.onDismiss(null);

        assertEquals(0x3, Prefs.getIntPref(Prefs.threadFlags));
        list.getChildFragmentManager().executePendingTransactions();
        assertTrue(list.getChildFragmentManager().getFragments().isEmpty());
    }
}
