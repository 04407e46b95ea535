/*
 * Checks what the board list's open-URL dialog starts for each kind of input, against a local
 * board server. setUp starts the server, saves one news board record that points at it and builds
 * BoardList2Activity. openDialog walks from the last list row to the notice and its link, which
 * opens the dialog; open types a URL, presses the primary button and returns the next started
 * activity. The moved-board tests move the board on the server before anything is opened.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.BoardList2Activity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.ThreadListActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 7: the board list's how-to-add notice links to the open-URL dialog; a thread URL opens the
 * reader, a board that moved opens at its new host (as does a VIEW intent for it); a text that is
 * no board URL can't be opened.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenUrlDialogTest {
    /**
     * Base URL returned by the server's start; every board and thread URL in the tests is built
     * from it.
     */
    private String base;
    private BoardList2Activity activity;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
        BBSUrlInfo news = BBSUrlInfo.parse(base + "/news/");
        // One board record for the server's news board is saved before the activity is built.
        DatabaseProvider.getStore().saveBoards(List.of(new BoardRecord(0, news.server, news.getBoardId().toString(),
                "ニュース速報", new String[]{"ニュース"}, (byte) 0, null, 0L)));
        activity = Robolectric.buildActivity(BoardList2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), BoardList2Activity.class)).setup().get();
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /** The root list's last row, "板を追加するには", then the notice's "URLを開く" link. */
    private ClipboardUrlFragment openDialog() throws InterruptedException {
        ListView list = activity.findViewById(android.R.id.list);
        // The test waits until the adapter exists and has more than one row, because the last row
        // is taken as the add-board entry.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(null, last, 0);
        // The notice is a child fragment of the fragment tagged main; the test waits until a child
        // exists, then takes the first one.
        waitFor(() -> false == activity.getSupportFragmentManager().findFragmentByTag("main").getChildFragmentManager().getFragments().isEmpty());
        Fragment notice = activity.getSupportFragmentManager().findFragmentByTag("main").getChildFragmentManager().getFragments().get(0);
        TextView message = notice.requireView().findViewById(R.id.message_dialog_message);
        Spanned text = (Spanned) message.getText();
        // Each clickable span is checked, and the one whose covered text is the link label is
        // clicked directly, as a tap would do.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("URLを開く")) {
                span.onClick(message);
            }
        }
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("addBoard") != null);
        ClipboardUrlFragment dialog = (ClipboardUrlFragment) activity.getSupportFragmentManager().findFragmentByTag("addBoard");
        assertNotNull(dialog);
        return dialog;
    }

    private Intent open(ClipboardUrlFragment dialog, String url) throws InterruptedException {
        dialog.binding.inputField.setText(url);
        // Fails early if the dialog did not enable its primary button for the typed URL.
        assertTrue(dialog.binding.primaryButton.isEnabled());
        dialog.binding.primaryButton.performClick();
        // peek waits without consuming the intent; getNext then removes it, so a later call sees
        // the next one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void threadUrlOpensTheReader() throws Exception {
        // The key is the first dat file's name without .dat, so the URL names a thread the server
        // has.
        String key = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0].getName().replace(".dat", "");
        String url = base + "/test/read.cgi/news/" + key + "/";
        Intent started = open(openDialog(), url);
        assertEquals(ResListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getDataString());
    }

    @Test
    public void movedBoardOpensAtItsNewHost() throws Exception {
        // The new host is localhost plus the port after base's last colon: a base ending in :8123
        // gives localhost:8123, the same server under another host name.
        String newHost = "localhost:" + base.substring(base.lastIndexOf(':') + 1);
        LocalBoardServer.moveBoard("news", newHost);
        Intent started = open(openDialog(), base + "/news/");
        assertEquals(ThreadListActivity.class.getName(), started.getComponent().getClassName());
        // The data carries the new host, which shows the dialog followed the move instead of
        // opening the typed address.
        assertEquals("http://" + newHost + "/news/", started.getDataString());
    }

    @Test
    public void viewIntentForAMovedBoardListsItsThreadsFromTheNewHost() throws Exception {
        String newHost = "localhost:" + base.substring(base.lastIndexOf(':') + 1);
        LocalBoardServer.moveBoard("news", newHost);
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(base + "/news/"),
                RuntimeEnvironment.getApplication(), ThreadListActivity.class);
        // Opening the list from a VIEW intent with the old address still lists the server's
        // thread, read from the new host.
        ThreadListFragment fragment = ThreadListOpenTest.open(view);
        assertEquals("テストスレ", ThreadListOpenTest.row(fragment, 0).source.title);
    }

    @Test
    public void textThatIsNoBoardUrlCannotBeOpened() throws Exception {
        ClipboardUrlFragment dialog = openDialog();
        // A URL with a host and no board path keeps the primary button disabled and sets the title
        // to a specific string resource.
        dialog.binding.inputField.setText("http://127.0.0.1/");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.binding.primaryButton.isEnabled());
        assertEquals(activity.getString(2131887234), dialog.binding.titleView.getText().toString());

        // A read.cgi URL typed up to its key: the key is still empty, the dialog stays up.
        dialog.binding.inputField.setText(base + "/test/read.cgi?bbs=news&key=");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.binding.primaryButton.isEnabled());
    }
}
