/*
 * Checks that titles saved from the exclude-list view model reach ExcludeListStore and steer the
 * auto-check worker. setUp resets DatabaseProvider's static fields, starts the local board server
 * and initializes WorkManager. It stores the first news thread as a favourite and writes a newer
 * dat whose title adds " part2", keyed 60 above it. Each test builds the view model on a plain
 * FragmentActivity with a repository from ChMateDatabaseModule, edits the text, saves, runs one
 * auto-check, then reads the bookmarks row for the new key. waitFor and autoCheck alternate
 * main-looper idles with short sleeps until the result shows.
 */
package jp.lorvavan.chmate2.feature.excludelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.db.ChMateDatabaseModule;
import o.AutoCheckScheduler;
import o.DatabaseRepository;
import o.DatabaseProvider;
import o.ExcludeListStore;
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
 * Job 35: the exclude-list screen edits the titles the auto-check leaves out when it carries a
 * favourite over to its next thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcludeListSettingTest {
    private RoidonApp app;
    /**
     * The next thread's key: the first dat's key plus 60. nextThreadIsFavourite looks it up as
     * bookmarks.created.
     */
    private long nextKey;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        // DatabaseProvider keeps its connection once a process: open this test app's database
        // (the one the screen's repository opens through ChMateDatabaseModule).
        for (String name : new String[]{"database", "store", "remoteSource"}) {
            // Each of the three static fields is set to null, so DatabaseProvider opens its
            // objects again with this test's app on first use.
            Field field = DatabaseProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Port 0 lets the server pick a free port; the returned base URL is the prefix of the
        // board URL parsed below.
        String base = LocalBoardServer.start(0);
        WorkManagers.initialize(app);
        // A favourite on the news board, and its next thread, newer, that a second user started.
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        // The key is the dat file name without ".dat". For example, "1700000000.dat" gives key
        // 1700000000 and nextKey 1700000060.
        long key = Long.parseLong(dat.getName().replace(".dat", ""));
        BBSUrlInfo board = BBSUrlInfo.parse(base + "/news/");
        DatabaseProvider.getStore().addBoard(board, null);
        DatabaseProvider.getRemoteSource().upsert(board.getBoardId(), key, "テストスレ", 3, 3, null, 3, (byte) 2, null, null);
        nextKey = key + 60;
        // The new dat holds a single post whose title field is "テストスレ part2". It is written in the
        // server's SJIS encoding, next to the first dat.
        Files.write(new File(dat.getParentFile(), nextKey + ".dat").toPath(),
                "名無し<><>2026/12/15(火) 01:00:00 ID:abcdefgh<> 次スレです <>テストスレ part2\n".getBytes(LocalBoardServer.SJIS));
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        // Clearing the static delegate drops this test's WorkManager, so the next test's
        // initialize installs a fresh one.
        WorkManagerImpl.setDelegate(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each advancing the main clock 600 ms and sleeping 20 ms, stopping
        // early once done is true. It never fails by itself; the caller's assertions do.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void autoCheck() throws Exception {
        // enqueueAutoCheck returns the work's id, which the loop below polls.
        UUID id = AutoCheckScheduler.enqueueAutoCheck(app, true);
        WorkInfo info = null;
        // Up to 500 polls, 20 ms apart, stopping at any finished state; only SUCCEEDED then
        // passes.
        for (int i = 0; i < 500; i++) {
            info = WorkManager.getInstance(app).getWorkInfoById(id).get();
            if (info != null && info.getState().isFinished()) break;
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(info);
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
    }

    private boolean nextThreadIsFavourite() {
        try (Cursor c = DatabaseProvider.getDatabase().rawQuery("SELECT flag FROM bookmarks WHERE created = ?",
                new String[]{String.valueOf(nextKey)})) {
            // A row with flag above 0 counts as a favourite; no row for nextKey gives false.
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    // ExcludeListSettingActivity stops at its hidden integrity check (kept in force), so the
    // screen's view model is hosted in a plain activity with the repository the module provides.
    private FragmentActivity open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ExcludeListSettingViewModel model(FragmentActivity activity) {
        // Builds the same helper, database and repository chain the module provides, here from
        // this test's app.
        DatabaseRepository repository = ChMateDatabaseModule.INSTANCE.provideRepository(
                ChMateDatabaseModule.INSTANCE.provideDatabase(ChMateDatabaseModule.INSTANCE.provideDatabaseHelper(app)));
        // The factory ignores the requested type and always builds ExcludeListSettingViewModel.
        // ViewModelProvider keeps that one instance for the activity.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> type) {
                return (T) new ExcludeListSettingViewModel(app, repository);
            }
        };
        return new ViewModelProvider(activity, factory).get(ExcludeListSettingViewModel.class);
    }

    @Test
    public void aTitleAddedOnTheScreenKeepsTheNextThreadOutOfFavourites() throws Exception {
        ExcludeListSettingViewModel model = model(open());
        model.onTextChanged("テストスレ");
        // The screen lists the favourite the entry matches.
        waitFor(() -> model.getState().getValue().getExcludedThreads().contains("テストスレ"));
        // One matching favourite gives its title on one line, with a trailing newline.
        assertEquals("テストスレ\n", model.getState().getValue().getExcludedThreads());
        model.saveExcludeList();
        assertTrue(model.getState().getValue().isSaved());
        assertEquals(Arrays.asList("テストスレ"), ExcludeListStore.load());

        autoCheck();
        assertTrue("the excluded next thread is not made a favourite", !nextThreadIsFavourite());
    }

    @Test
    public void aTitleRemovedOnTheScreenLetsTheNextThreadIn() throws Exception {
        // The store is created with this app and filled before the view model exists, so the
        // model's first state shows both titles joined by a newline.
        ExcludeListStore.create(app);
        ExcludeListStore.save(Arrays.asList("雑談", "テストスレ"));
        ExcludeListSettingViewModel model = model(open());
        assertEquals("雑談\nテストスレ", model.getState().getValue().getText());
        // The new text keeps only "雑談", dropping the title that matches the favourite.
        model.onTextChanged("雑談");
        model.saveExcludeList();
        assertEquals(Arrays.asList("雑談"), ExcludeListStore.load());

        autoCheck();
        assertTrue("the next thread is carried over to favourites", nextThreadIsFavourite());
    }

    @Test
    public void aTitleThatMatchesNoFavouriteSaysSo() throws Exception {
        ExcludeListSettingViewModel model = model(open());
        model.onTextChanged("存在しないスレ");
        // Waits for any excluded-thread text. The check then demands the no-match message at its
        // start and prints the text if it fails.
        waitFor(() -> model.getState().getValue().getExcludedThreads().length() > 0);
        assertTrue(model.getState().getValue().getExcludedThreads(),
                model.getState().getValue().getExcludedThreads().startsWith("除外リストに一致するスレは見つかりませんでした。"));
    }
}
