/*
 * Drives the board list's toolbar editor inside BoardList2Activity and checks how each way of
 * closing it reaches the toolbar's buttons and the "boardListToolbar" preference. Each test gets a
 * BoardListFragment from openBoardList, opens the editor through handleAction with R.id.customize,
 * and finds it under the tag "dialog" among that fragment's child fragments. The main looper is
 * idled after every click so that posted work and fragment transactions finish before the next
 * lookup. The stored string is checked by reading it back, either through the ButtonList(String)
 * constructor or by opening a second board list.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.BoardList2Activity;
import o.BoardListFragment;
import o.ButtonInfo;
import o.ButtonList;
import o.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board list's toolbar customising: a button hidden in the dialog is hidden on the toolbar and stays so. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarSettingsDialogFragmentTest {

    /**
     * Each call builds and sets up a new activity, so a second call gives a board list that reads
     * its toolbar again from the preferences. The idle lets queued main-thread work settle before
     * the fragment is looked up by its tag "main".
     */
    private static BoardListFragment openBoardList() {
        Application app = RuntimeEnvironment.getApplication();
        BoardList2Activity activity = Robolectric.buildActivity(BoardList2Activity.class,
                new Intent(app, BoardList2Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (BoardListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
    }

    @Test
    public void hiddenButtonLeavesTheToolbar() {
        BoardListFragment list = openBoardList();
        ButtonList before = list.views.toolbar.buttons;
        // The first button is kept by its id, not by position 0, because every later lookup goes
        // through indexOfId.
        int first = before.get(0).buttonId;
        assertTrue(before.get(0).visible);

        // the toolbar's "customize" action
        assertTrue(list.handleAction(R.id.customize, null));
        shadowOf(Looper.getMainLooper()).idle();
        ToolbarSettingsDialogFragment dialog = (ToolbarSettingsDialogFragment) list.getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        // Clicking row 0 of the editor's button list switches the first button off, which the
        // assertions prove: it is visible before and hidden after.
        dialog.holder.host.buttonListView.performItemClick(null, 0, 0);
        // After this click the toolbar and the preference change, so this button applies the edit.
        dialog.holder.host.textSizeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ButtonInfo shown = list.views.toolbar.buttons.get(list.views.toolbar.buttons.indexOfId(first));
        assertFalse(shown.visible);
        // Stored under the board list's key: a new board list starts with it hidden.
        String stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("boardListToolbar", "");
        // getString falls back to the empty string here, so a non-empty value means the editor
        // wrote its result.
        assertFalse(stored.isEmpty());
        BoardListFragment again = openBoardList();
        ButtonList reloaded = again.views.toolbar.buttons;
        // The reloaded list hides the same button and keeps the same size, so hiding a button
        // leaves its entry in the list.
        assertFalse(reloaded.get(reloaded.indexOfId(first)).visible);
        assertEquals(before.size(), reloaded.size());
    }

    @Test
    public void cancelledDialogLeavesTheToolbarAsItWas() {
        BoardListFragment list = openBoardList();
        int first = list.views.toolbar.buttons.get(0).buttonId;
        assertTrue(list.handleAction(R.id.customize, null));
        shadowOf(Looper.getMainLooper()).idle();
        ToolbarSettingsDialogFragment dialog = (ToolbarSettingsDialogFragment) list.getChildFragmentManager().findFragmentByTag("dialog");
        dialog.holder.host.buttonListView.performItemClick(null, 0, 0);
        // the cancel button closes without a result
        dialog.holder.host.resetSizeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The button toggled before cancelling is still visible, and the preference still reads as
        // the empty fallback, so nothing was stored.
        assertTrue(list.views.toolbar.buttons.get(list.views.toolbar.buttons.indexOfId(first)).visible);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("boardListToolbar", ""));
    }

    @Test
    public void positionChosenAfterTheResetIsSaved() {
        BoardListFragment list = openBoardList();
        assertTrue(list.handleAction(R.id.customize, null));
        shadowOf(Looper.getMainLooper()).idle();
        ToolbarSettingsDialogFragment dialog = (ToolbarSettingsDialogFragment) list.getChildFragmentManager().findFragmentByTag("dialog");
        // "reset", confirmed
        dialog.holder.host.gravityButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a MessageDialog among the editor's own child fragments, under the
        // same "dialog" tag that the editor has in the list's fragment manager.
        MessageDialog confirm = (MessageDialog) dialog.getChildFragmentManager().findFragmentByTag("dialog");
        confirm.requireView().findViewById(R.id.message_dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // then the toolbar's position: the sixth choice, top
        dialog.holder.host.sizeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = dialog.getChildFragmentManager().findFragmentByTag("toolbarGravity")
                .requireView().findViewById(android.R.id.list);
        // Row index 5 is zero-based, so it is the sixth choice; the clicked view may be null
        // because the list's listener is what gets tested.
        choices.performItemClick(null, 5, 0);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.holder.host.textSizeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("boardListToolbar", "");
        // The stored string parsed again carries Gravity.TOP as its gravityPort, so the position
        // chosen after the reset survives the save.
        assertEquals(Gravity.TOP, new ButtonList(stored).gravityPort);
    }
}
