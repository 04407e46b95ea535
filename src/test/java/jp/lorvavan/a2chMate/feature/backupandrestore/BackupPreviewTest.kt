package jp.lorvavan.a2chMate.feature.backupandrestore

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.preference.PreferenceManager
import app.PreferenceStore
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import jp.lorvavan.a2chMate.Prefs
import o.DatabaseHelper
import o.KeywordList
import o.PostDataList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A backup restored from its preview (the screen's own path: BackupActivityTest) writes the backed-up prefs; a zip that is no backup. */
@RunWith(RobolectricTestRunner::class)
class BackupPreviewTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        Prefs.prefs = null
        Prefs.initPrefs(app)
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun preview(zip: File): BackupPreviewViewModel {
        val vm = BackupPreviewViewModel(app, SavedStateHandle(mapOf("backupUriString" to Uri.fromFile(zip).toString())))
        waitFor { !vm.loading.value && (vm.previewItems.value != null || vm.importStatus.value != null) }
        return vm
    }

    @Test
    fun restoreWritesBackedUpPrefsAndLeavesTheDatabaseForTheNextStart() {
        val threadList = app.getSharedPreferences("threadList", android.content.Context.MODE_PRIVATE)
        threadList.edit().putInt("sort", 4).commit()
        val backup = BackupAndRestoreViewModel(app, KeywordList(app), PostDataList.getInstance(app), PreferenceStore(prefs))
        backup.dbOpenHelper = DatabaseHelper(app, "roidon.sqlite")
        backup.createBackup(false)
        waitFor { prefs.getString("pending_backup_file_path", null) != null && !backup.inProgress.value }
        val vm = preview(File(prefs.getString("pending_backup_file_path", null)!!))
        threadList.edit().putInt("sort", 1).commit()

        vm.startBackup()
        waitFor { vm.restoreSucceeded.value }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))

        assertEquals(4, threadList.getInt("sort", 0))
        // The database is swapped in at the next start (RoidonApp), from the path written here.
        assertEquals(File(o.AppDirs.cacheDir(app), "databases/roidon.sqlite").path, prefs.getString("rdp", null))
    }

    @Test
    fun zipWithoutADatabaseIsRefused() {
        val zip = File(app.cacheDir, "photos.zip")
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("photo.txt"))
            it.write("not a backup".toByteArray())
        }

        val vm = preview(zip)

        assertEquals("選択されたファイルはChMateのファイルではありません", vm.importStatus.value)
        assertNull(vm.previewItems.value)
        assertFalse(vm.importSucceeded.value)
    }
}
