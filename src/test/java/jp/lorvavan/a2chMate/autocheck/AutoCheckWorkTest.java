package jp.lorvavan.a2chMate.autocheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.AutoCheckScheduler;
import o.BookmarkStore;
import o.DatabaseProvider;
import o.SettingsFragment;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import testsupport.WorkManagers;

/**
 * Job 37: the home's refresh enqueues AutoCheckWork for the favourites; WorkManager, set up with
 * the app's configuration, runs it against the favourite's board on the local server. The same run
 * searches the auto-search words (setting "autoSearch") on the thread-search service (setting
 * "threadSearchUrl", here the local server's TSV search).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCheckWorkTest {
    private RoidonApp app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        base = LocalBoardServer.start(0);
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        WorkManagers.initialize(app);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        WorkManagerImpl.setDelegate(null);
    }

    private WorkInfo run() throws Exception {
        UUID id = AutoCheckScheduler.enqueueAutoCheck(app, true);
        WorkInfo info = null;
        for (int i = 0; i < 500; i++) {
            info = WorkManager.getInstance(app).getWorkInfoById(id).get();
            if (info != null && info.getState().isFinished()) break;
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(info);
        return info;
    }

    @Test
    public void aNewPostOnAFavouriteIsCountedUnread() throws Exception {
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        long key = Long.parseLong(dat.getName().replace(".dat", ""));
        BBSUrlInfo board = BBSUrlInfo.parse(base + "/news/");
        DatabaseProvider.getStore().addBoard(board, null);
        BookmarkStore bookmarks = DatabaseProvider.getRemoteSource();
        // A favourite read to its end: its three posts are read.
        bookmarks.upsert(board.getBoardId(), key, "テストスレ", 3, 3, null, 3, (byte) 2, null, null);
        assertEquals(0, bookmarks.getUnreadCount(true));

        try (FileOutputStream out = new FileOutputStream(dat, true)) {
            out.write("名無し<><>2026/12/15(火) 01:00:00 ID:abcdefgh<> 追加 <>\n".getBytes(LocalBoardServer.SJIS));
        }
        dat.setLastModified(System.currentTimeMillis() + 1000);

        assertEquals(WorkInfo.State.SUCCEEDED, run().getState());
        assertEquals(1, bookmarks.getUnreadCount(true));
        // checked with download (the default): its four posts are held
        assertEquals(4, bookmarks.queryList(o.ThreadRecord.MAPPER, null, null, null).get(0).resCount);
    }

    @Test
    public void aFavouriteOnABoardThatIsGoneIsSkipped() throws Exception {
        BBSUrlInfo board = BBSUrlInfo.parse(base + "/nosuch/");
        DatabaseProvider.getStore().addBoard(board, null);
        BookmarkStore bookmarks = DatabaseProvider.getRemoteSource();
        bookmarks.upsert(board.getBoardId(), 1700000001L, "消えたスレ", 5, 5, null, 5, (byte) 1, null, null);

        assertEquals(WorkInfo.State.SUCCEEDED, run().getState());
        assertEquals(0, bookmarks.getUnreadCount(true));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The search keeps threads of the known board sites only (an unknown host such as the local
     * server's is skipped), so the board has moved to a 5ch host: the service lists it there.
     */
    @Test
    public void anAutoSearchWordsNewThreadIsRecordedAndNotified() throws Exception {
        // The words as a user enters them on the 新着チェック settings page.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = SettingsFragment.newInstance(R.xml.prefs_check);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.findPreference("autoSearch").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog")).requireView();
        ((EditText) dialog.findViewById(R.id.inputField)).setText("テスト");
        ((Button) dialog.findViewById(R.id.ok)).performClick();
        Prefs.setStringPref(Prefs.threadSearchUrl, base + "/?alt=tsv&q=");
        LocalBoardServer.moveBoard("news", "news.5ch.net");
        String key = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0].getName().replace(".dat", "");

        assertEquals(WorkInfo.State.SUCCEEDED, run().getState());
        SharedPreferences seen = app.getSharedPreferences("autoSearch", Context.MODE_PRIVATE);
        assertEquals("\nhttps://news.5ch.net/test/read.cgi/news/" + key + "/\n", seen.getString("checked_テスト", null));
        assertEquals(1, notifications().size());
        assertEquals("検索語: テスト", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // On the channel the app made at its start (a notification on an unknown channel is dropped).
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(notifications().get(0).getChannelId()));
    }

    @Test
    public void aSearchServiceErrorRecordsNothingAndTheRunEnds() throws Exception {
        Prefs.setStringPref(Prefs.autoSearch, "テスト");
        Prefs.setStringPref(Prefs.threadSearchUrl, base + "/nosuch/?q=");

        assertEquals(WorkInfo.State.SUCCEEDED, run().getState());
        assertNull(app.getSharedPreferences("autoSearch", Context.MODE_PRIVATE).getString("checked_テスト", null));
        assertEquals(0, notifications().size());
    }
}
