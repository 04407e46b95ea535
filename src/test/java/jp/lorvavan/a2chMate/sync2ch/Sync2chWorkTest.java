/*
 * Points the sync API setting at LocalBoardServer, enqueues the unique work named "sync2ch", and
 * polls WorkManager until that work finishes. The work must succeed and leave a positive sync
 * number in sync2ch_syncNumber.txt under the common holder's root path.
 */
package jp.lorvavan.a2chMate.sync2ch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.MainLooper.waitFor;

import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import o.MateApplication;
import jp.lorvavan.a2chMate.Prefs;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sync2ch from the menu: the work posts the favourites to the sync API set in the settings. */
@RunWith(RobolectricTestRunner.class)
public class Sync2chWorkTest {
    private String base;

    @Before
    public void setUp() throws IOException {
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /**
     * Returns null until the unique work is enqueued, so the wait below also covers the time
     * before any WorkInfo exists; only the first info is read.
     */
    private static WorkInfo.State state(Context c) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(c).getWorkInfosForUniqueWork("sync2ch").get();
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            // The future's checked exceptions are wrapped so this helper can be called inside the
            // waitFor lambda.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void syncStoresTheServersSyncNumber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Prefs.setStringPref(Prefs.sync2chUser, "sync2ch@example.com");
        Prefs.setStringPref(Prefs.sync2chPass, "sync2ch-pass");
        Prefs.setStringPref(Prefs.sync2chApi, base + "/api/sync1");

        Sync2chWork.enqueueSync(app);
        waitFor(() -> state(app) != null && state(app).isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, state(app));
        File number = new File(MateApplication.getCommonHolder().rootPath, "sync2ch_syncNumber.txt");
        assertTrue(number.exists());
        // The file holds the number as text, possibly with a trailing newline, hence the trim
        // before parsing.
        assertTrue(Long.parseLong(new String(java.nio.file.Files.readAllBytes(number.toPath())).trim()) > 0);
    }
}
