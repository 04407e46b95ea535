package jp.lorvavan.a2chMate.activity;

import static jp.lorvavan.a2chMate.activity.ImagesViewerTest.find;
import static jp.lorvavan.a2chMate.activity.ImagesViewerTest.freshImageLoading;
import static testsupport.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import o.SettingsHolder;
import o.TextureSizeProbe;
import o.ZoomImageView;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import testsupport.WorkManagers;

/**
 * The viewer's "save images" with quick save on: SaveImageWork, through WorkManager, writes the
 * downloaded images into the folder chosen in the settings; a link the server doesn't have is
 * skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveImagesTest {
    private RoidonApp app;
    private String base;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        freshImageLoading();
        base = LocalBoardServer.start(0);
        TextureSizeProbe.maxTextureSize = 4096;
        // WorkManager's instances are static: one made for an earlier test's app would hand the
        // worker that app's (gone) cache folder.
        WorkManagers.reset();
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        folder = new File(app.getFilesDir(), "saved");
        folder.mkdirs();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("quickSaveImage", true).commit();
        SettingsHolder.PrefsCache.getInstance(app).prefs.edit().putString("imageFolder", folder.getPath()).commit();
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        TextureSizeProbe.maxTextureSize = 0;
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void savesTheImagesToTheChosenFolder() throws Exception {
        ArrayList<String> links = new ArrayList<>();
        links.add(base + "/img/1.png");
        links.add(base + "/img/1234567.png");
        assertEquals(WorkInfo.State.SUCCEEDED, save(links));

        // The image is named after its URL; the missing one (404) is not saved.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().endsWith("_img_1.png"));
        assertArrayEquals(readUrl(base + "/img/1.png"), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void anImageThatCannotBeWrittenIsNotCountedAsSaved() throws Exception {
        // The chosen folder is a file, so the image can't be written into it.
        folder.delete();
        Files.write(folder.toPath(), new byte[0]);
        ArrayList<String> links = new ArrayList<>();
        links.add(base + "/img/1.png");
        assertEquals(WorkInfo.State.SUCCEEDED, save(links));

        // The summary, posted as the finished notification while no screen of the app is started.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.saveImageNotiDone, 1, 1, 0),
                shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Saves the links from the viewer's menu and waits for the work to end. */
    private WorkInfo.State save(ArrayList<String> links) throws Exception {
        Intent intent = ImagesViewer2Activity.createIntent(app, links, 0);
        ImagesViewer2Activity viewer = Robolectric.buildActivity(ImagesViewer2Activity.class, intent).setup().get();
        ZoomImageView view = find(viewer.getWindow().getDecorView());
        waitFor(() -> view.width > 0);

        viewer.onOptionsItemSelected(new RoboMenuItem(2131362375));
        List<WorkInfo>[] infos = new List[1];
        waitFor(() -> {
            networkUp();
            try {
                infos[0] = WorkManager.getInstance(app).getWorkInfosForUniqueWork("siw").get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !infos[0].isEmpty() && infos[0].get(0).getState().isFinished();
        });
        return infos[0].get(0).getState();
    }

    /** Robolectric reports no network to WorkManager's constraint tracker: the test says it is up. */
    private void networkUp() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        }
    }

    private static byte[] readUrl(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
