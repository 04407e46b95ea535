package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.UUID;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.ThreadListActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.WorkManagers;

/** The thread menu over the reader (as the thread history opens it): info, archive, delete the log, open the board. */
@RunWith(RobolectricTestRunner.class)
public class ThreadMenuDialogTest {
    /**
     * Base URL returned by LocalBoardServer.start, used to build the menu, thread and board URLs.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
        // The boards come from the BBS menu of the settings, read by the app's own update work.
        RoidonApp app = (RoidonApp) RuntimeEnvironment.getApplication();
        WorkManagers.initialize(app);
        String menuUrl = base + "/bbsmenu.json";
        // Clearing Prefs.prefs makes initPrefs bind to this test's application, so the menu URL
        // written next lands in the preferences the app reads.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        Prefs.prefs.edit().putString("bbsMenuUrl", menuUrl).commit();
        UUID id = BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(app, menuUrl);
        // Polls for at most 500 rounds of 20 ms, about 10 s, idling the main looper between
        // checks. A null WorkInfo or one not yet finished keeps it waiting, and the loop ends
        // silently if the work never finishes.
        for (int i = 0; i < 500; i++) {
            WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(id).get();
            if (info != null && info.getState().isFinished()) break;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        // Setting the delegate back to null leaves no WorkManager from this test for the next one.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Shows the menu with the fixed title テストスレ, runs the looper so the fragment transaction
     * commits, and returns the dialog found under the tag "dialog", failing if there is none.
     */
    private ThreadMenuDialog showMenu(ResListActivity activity, BBSUrlInfo url) {
        ThreadMenuDialog.showThread(activity.getSupportFragmentManager(), url, "テストスレ");
        shadowOf(Looper.getMainLooper()).idle();
        ThreadMenuDialog menu = (ThreadMenuDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(menu);
        return menu;
    }

    @Test
    public void showsInfoArchivesDeletesLogAndOpensBoard() throws Exception {
        // The key is the first dat file's name without ".dat", as in ThreadHistoryPopupTest.read.
        String key = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0].getName().replace(".dat", "");
        String url = base + "/test/read.cgi/news/" + key + "/";
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class).setData(Uri.parse(url))).setup().get();
        ResListFragment reader = (ResListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        BBSUrlInfo info = BBSUrlInfo.parse(url);
        File log = MateApplication.getCommonHolder().getThreadDatFile(info.getBoardId().toString(), info.threadId);
        // Waiting for the dat file as well as for posts ensures the log is on disk before the menu
        // reports on it and before archive and delete act on it.
        waitFor(() -> log.exists() && reader.adapter.responses.size() > 0);

        ThreadMenuDialog menu = showMenu(activity, info);
        View root = menu.requireView();
        assertEquals("テストスレ", ((TextView) root.findViewById(R.id.threadMenuTitle)).getText().toString());
        String infoText = ((TextView) root.findViewById(R.id.threadMenuInfo)).getText().toString();
        // infoText is passed as the failure message so the actual text shows. A kept log gives
        // text with " / " and without the marker the no-cache state shows.
        assertTrue(infoText, infoText.contains(" / ") && !infoText.contains("キャッシュなし"));

        // Archive: after its confirmation the log is copied under the storage's archive folder.
        root.findViewById(R.id.threadMenuArchive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation opens as a child of the menu dialog, so it is looked up in the menu's
        // child fragment manager, not in the activity's.
        DialogFragment ask = (DialogFragment) menu.getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull(ask);
        ask.requireView().findViewById(R.id.message_dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Expected path: rootPath/archive/boardId/テストスレ(3)[key]/ plus the log's file name. The 3
        // matches the three posts ThreadHistoryPopupTest waits for.
        File archived = new File(new File(new File(MateApplication.getCommonHolder().rootPath, "archive"),
                info.getBoardId().toString()), "テストスレ(3)[" + key + "]");
        assertTrue(new File(archived, log.getName()).exists());

        // Delete: the confirmation's "delete the log" removes the kept dat.
        menu = showMenu(activity, info);
        root = menu.requireView();
        root.findViewById(R.id.threadMenuDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) menu.getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull(confirm);
        // Unlike the archive confirmation, which is answered with its positive button, this one is
        // answered with its neutral button.
        confirm.requireView().findViewById(R.id.message_dialog_button_neutral).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log.exists());

        // Open the board: the board's thread list starts.
        menu = showMenu(activity, info);
        String after = ((TextView) menu.requireView().findViewById(R.id.threadMenuInfo)).getText().toString();
        // With the dat deleted, the info text now holds the no-cache marker that it lacked before.
        assertTrue(after, after.contains("キャッシュなし"));
        menu.requireView().findViewById(R.id.threadMenuOpenBoard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ThreadListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(base + "/news/", started.getDataString());
    }

    @Test
    public void shareSendsTitleAndUrlAlsoFromAContextThatIsNoActivity() throws Exception {
        String key = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0].getName().replace(".dat", "");
        String url = base + "/test/read.cgi/news/" + key + "/";
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class).setData(Uri.parse(url))).setup().get();
        // The share button starts a chooser. The EXTRA_INTENT wrapped inside it carries the title
        // and the URL BBSUrlInfo produces, joined by a newline.
        showMenu(activity, BBSUrlInfo.parse(url)).requireView().findViewById(R.id.threadMenuShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("テストスレ\n" + BBSUrlInfo.parse(url).getUrl(), text);

        // The same share from the application (or a service) starts the chooser in a task of its own.
        MateApplication.shareText(RuntimeEnvironment.getApplication(), text);
        chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The mask checks only the FLAG_ACTIVITY_NEW_TASK bit, whatever other flags are set;
        // Android requires that flag when an activity is started from a context that is not an
        // activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void searchSimilarOpensTheBoardSearchedByTheTitle() throws Exception {
        File dats = new File(LocalBoardServer.getDataDir(), "news/dat");
        String key = dats.listFiles()[0].getName().replace(".dat", "");
        // Writes a second thread to the board as one Shift_JIS dat line (name<>mail<>date and
        // ID<>body<>title). Its title is unlike テストスレ, so the search has a thread to leave out.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dats, "1700000000.dat"))) {
            out.write("名無し<><>2026/12/15(火) 01:00:00 ID:abcdefgh<> 別 <>別の話題\n".getBytes(LocalBoardServer.SJIS));
        }
        String url = base + "/test/read.cgi/news/" + key + "/";
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResListActivity.class).setData(Uri.parse(url))).setup().get();
        ResListFragment reader = (ResListFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
        waitFor(() -> reader.adapter.responses.size() > 0);
        // The reader's menu › thread menu › 似たスレを検索.
        shadowOf(activity).clickMenuItem(R.id.res_list_thread_menu);
        shadowOf(Looper.getMainLooper()).idle();
        ((ThreadMenuDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog")).requireView()
                .findViewById(R.id.threadMenuSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ThreadListFragment list = ThreadListOpenTest.open(shadowOf(activity).getNextStartedActivity());
        // The board's list holds both threads, while the title search should leave one visible
        // row; waitFor polls until the list view shows it.
        assertEquals(2, list.threads.size());
        waitFor(() -> list.listView.getCount() == 1);
        assertEquals("テストスレ", ThreadListOpenTest.row(list, 0).source.title);
        assertTrue(list.requireActivity().getTitle().toString().endsWith(" - テストスレ"));
    }
}
