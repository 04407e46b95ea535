/*
 * Writes one thread folder holding a dat file under the app storage root, opens
 * ArchiveListActivity and reads what its ViewModel loads. The test waits until entries are set and
 * no reload is running. It then checks that the title appears exactly once and that its entry
 * finds the dat file.
 */
package jp.lorvavan.a2chMate.feature.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testsupport.MainLooper.waitFor;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.activity.ArchiveListActivity;
import o.FileEntry;
import jp.lorvavan.a2chMate.RoidonApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The archive list opened from the menu shows a thread log stored under the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveListTest {

    @Test
    public void listsAStoredThreadLog() throws Exception {
        // The folder is named title[key], and the dat inside is named <key>.dat with the same key.
        File thread = new File(RoidonApp.getAppStorage().rootPath, "保存スレ[1234567890]");
        thread.mkdirs();
        Files.write(new File(thread, "1234567890.dat").toPath(),
                "名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> 保存 <>保存スレ\n".getBytes("MS932"));
        ArchiveListActivity activity = Robolectric.buildActivity(ArchiveListActivity.class).setup().get();
        // This returns the activity's own model only if the key "archive:" matches the one the
        // activity uses; any other key would create a separate, unloaded model.
        ArchiveListViewModel model = new ViewModelProvider(activity).get("archive:", ArchiveListViewModel.class);
        waitFor(() -> model.getEntries().getValue() != null && !model.isReloading().getValue());
        List<String> titles = new ArrayList<>();
        for (FileEntry entry : model.getEntries().getValue()) {
            titles.add(entry.title().toString());
        }
        // frequency is used rather than checking the whole list, because storage outlives a test
        // and other entries may be listed. titles.toString() shows them on failure.
        assertEquals(titles.toString(), 1, java.util.Collections.frequency(titles, "保存スレ"));
        assertNotNull(model.getEntries().getValue().get(titles.indexOf("保存スレ")).findDatFile());
    }
}
