/*
 * Drives the board list screen under Robolectric to check the board property dialog.
 * longPressFirstBoard seeds the store with two boards, starts BoardList2Activity and long-presses
 * row 0. It then returns the fragment tagged "dialog" from the parent manager of the "main"
 * fragment. Both tests call it first, and it sets the activity and list fields they read
 * afterwards.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.List;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.BoardList2Activity;
import jp.lorvavan.a2chMate.activity.WebViewActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6: a long press on a board of the board list opens its property dialog (title, URL); its
 * delete button asks, and yes removes the board from the board list; its URL opens the local rule.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardPropertyDialogTest {

    /**
     * Idles the main looper twenty times with 10 ms sleeps, about 200 ms in all, so tasks posted
     * from other threads during the wait get to run before the assertions.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Parsed once: its server and board id build the first record, and its board URL is what the
     * dialog and the opened page are compared with.
     */
    private final BBSUrlInfo news = BBSUrlInfo.parse("http://127.0.0.1:8080/news/");
    private BoardList2Activity activity;
    private ListView list;

    /** The board list with two boards; a long press on the first opens its property dialog. */
    private BoardDeleteDialog longPressFirstBoard() throws Exception {
        // Both boards share the server and category, and the news board is saved at order 0, so
        // the test expects it as row 0.
        DatabaseProvider.getStore().saveBoards(List.of(
                new BoardRecord(0, news.server, news.getBoardId().toString(), "ニュース速報", new String[]{"ニュース"}, (byte) 0, null, 0L),
                new BoardRecord(1, news.server, BBSUrlInfo.parse("http://127.0.0.1:8080/chat/").getBoardId().toString(), "雑談スレ", new String[]{"ニュース"}, (byte) 0, null, 0L)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardList2Activity.class)
                .putExtra("boardGroupId", "<otherGroup>");
        activity = Robolectric.buildActivity(BoardList2Activity.class, intent).setup().get();
        idle();
        list = activity.findViewById(android.R.id.list);
        assertEquals("ニュース速報", ((BoardRecord) list.getAdapter().getItem(0)).title);
        // The listener is invoked directly with a null view; the row is identified only by
        // position 0 and that row's item id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
        idle();

        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("main");
        // If the long press showed nothing, this returns null and the callers' assertNotNull or
        // requireView fails.
        return (BoardDeleteDialog) main.getParentFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void longPressShowsTheBoardAndDeleteRemovesIt() throws Exception {
        BoardDeleteDialog dialog = longPressFirstBoard();
        assertNotNull(dialog);
        View view = dialog.requireView();
        assertEquals("ニュース速報", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(news.getBoardUrl(), ((TextView) view.findViewById(R.id.url)).getText().toString());

        view.findViewById(R.id.delete).performClick();
        idle();
        // The confirmation is the first child fragment of the property dialog; its positive button
        // is the yes answer.
        DialogFragment confirm = (DialogFragment) dialog.getChildFragmentManager().getFragments().get(0);
        confirm.requireView().findViewById(R.id.message_dialog_button_positive).performClick();
        idle();

        // After yes, the board is gone from the store, and the list's first row is now the
        // remaining board.
        assertNull(DatabaseProvider.getStore().findBoard(news.getBoardId()));
        assertEquals("雑談スレ", ((BoardRecord) list.getAdapter().getItem(0)).title);
    }

    /** A tap on the URL opens the board's local rule (head.txt) in the web view, the hidden agent left out. */
    @Test
    public void urlTapOpensTheLocalRule() throws Exception {
        longPressFirstBoard().requireView().findViewById(R.id.url).performClick();
        idle();
        // Reads the intent the URL tap started. Its data is the board URL with "head.txt" appended
        // directly.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(news.getBoardUrl() + "head.txt", page.getDataString());
    }
}
