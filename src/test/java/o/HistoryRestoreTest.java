/*
 * Drives two flows of the settings management page. In the first, a thread log is salvaged from
 * the dat folder back into the thread records: the test writes an MS932 dat file, confirms the
 * salvage dialog and polls the database until the record appears. In the second, the test makes a
 * backup, moves it into a subfolder, steps the file chooser into that folder and confirms the
 * file. A temporary security manager blocks System.exit, so the stored restore path can still be
 * read afterwards.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.SettingsMenu;

/**
 * Settings, 管理: "ログを回収" (the thread logs in the storage's dat folder go back into the
 * history) and "復元" (a backup that "バックアップ" made, picked in the file chooser).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRestoreTest {

    @Test
    public void salvageFromTheSettingsPageRestoresAKeptLog() throws Exception {
        BBSUrlInfo info = BBSUrlInfo.parse("http://127.0.0.1:8080/test/read.cgi/news/1700000100/");
        File dir = MateApplication.getCommonHolder().getDatDir();
        // Every file already in the dat folder is deleted first, so the salvage sees only the log
        // written below.
        File[] old = dir.listFiles();
        for (File f : old) {
            f.delete();
        }
        // The name is board id, underscore, thread id. The bytes are MS932, and the line has five
        // <>-separated fields with the title last, which the assertions expect as the record's
        // title and one response.
        Files.write(new File(dir, info.getBoardId() + "_" + info.threadId + ".dat").toPath(),
                "名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> 一 <>設定から回収\n".getBytes("MS932"));

        // The page as SettingActivity shows it (SettingActivity's own start stops at its hidden-string check).
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        SettingsFragment page = SettingsFragment.newInstance(R.xml.prefs_mng);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page);
        // The click only opens a confirmation dialog; its positive button is what starts the
        // salvage.
        page.findPreference("prefMngSalvage").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ThreadRecord record = null;
        // Polls up to 300 times with a 20 ms sleep, about six seconds at most. Each pass idles the
        // main looper so results posted to it are delivered, and the loop stops at the first pass
        // that finds the record.
        for (int i = 0; i < 300 && record == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            record = DatabaseProvider.getRemoteSource().queryFirst(ThreadRecord.MAPPER,
                    new BookmarkStore.WhereClause().whereNameAndCreated(info.getBoardId(), info.threadId));
        }
        assertNotNull(record);
        assertEquals("設定から回収", record.title);
        assertEquals(1, record.resCount);
    }

    @Test
    public void aBackupPickedInTheChooserIsSetToBeRestored() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = SettingsMenu.openPage(activity, "管理");
        DatabaseProvider.getDatabase();
        // Old backups are removed so that the file made by the backup click below is the only
        // entry, read at index 0.
        for (File old : MateApplication.getCommonHolder().getBackupDir().listFiles()) {
            old.delete();
        }
        page.findPreference("prefMngBackup").performClick();
        // Index 0 relies on the backup click having written its file before this line runs.
        File made = MateApplication.getCommonHolder().getBackupDir().listFiles()[0];
        // kept in a folder of its own
        File kept = new File(made.getParentFile(), "kept");
        kept.mkdir();
        File backup = new File(kept, made.getName());
        // Moving the backup into a subfolder makes the chooser's first row a folder, so the test
        // covers entering a folder before picking the file.
        made.renameTo(backup);

        page.findPreference("prefMngRestore").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is nested: the page's child fragment tagged fileSelect holds its own child
        // tagged dialog.
        DialogFragment chooser = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("fileSelect")
                .getChildFragmentManager().findFragmentByTag("dialog");
        ListView list = chooser.requireDialog().findViewById(android.R.id.list);
        // the folder's row opens the folder
        assertEquals(kept, list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the folder is entered, the same dialog is still added and its list now shows the
        // backup file first.
        assertTrue(chooser.isAdded());
        assertEquals(backup, list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The confirmed restore is recorded, then the process ends (System.exit, held off here).
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException exited) {
        } finally {
            System.setSecurityManager(null);
        }
        // The confirmed restore is stored as the backup's path under the "rdp" key in the default
        // preferences.
        assertEquals(backup.getPath(), PreferenceManager.getDefaultSharedPreferences(activity).getString("rdp", null));
    }
}
