/*
 * Builds BackupAndRestoreViewModel directly, with real keyword, post-data and preference stores
 * and a database helper. The first test seeds a database connection, an NG word file, the keyword
 * list file and a threadList preference file. It then calls createBackup(false), waits for the
 * stored pending path, and checks the zip's entries and contents. The second test removes any
 * pending path, collects error events, and calls write to see the missing-file error.
 */
package jp.lorvavan.a2chMate.feature.backupandrestore

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.PreferenceStore
import java.io.File
import java.util.zip.ZipFile
import jp.lorvavan.a2chMate.Prefs
import jp.lorvavan.a2chMate.RoidonApp
import kotlinx.coroutines.launch
import o.DatabaseHelper
import o.KeywordList
import o.PostDataList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.MainLooper.waitFor

/**
 * Backing up to a zip as the backup screen's "create backup" does (the screen's own path:
 * BackupActivityTest): what the zip holds; and saving it without a backup made first.
 */
@RunWith(RobolectricTestRunner::class)
class BackupCreateTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        // Rebinds the static Prefs to this application rather than one left by an earlier test.
        Prefs.prefs = null
        Prefs.initPrefs(app)
    }

    private fun viewModel(): BackupAndRestoreViewModel {
        val vm = BackupAndRestoreViewModel(app, KeywordList(app), PostDataList.getInstance(app), PreferenceStore(prefs))
        // The file name here is the one the zip entry "databases/roidon.sqlite" is checked
        // against.
        vm.dbOpenHelper = DatabaseHelper(app, "roidon.sqlite")
        return vm
    }

    @Test
    fun backupZipHoldsPrefsNgKeywordsAndDatabase() {
        val vm = viewModel()
        // Opens the connection so that the database exists before the backup runs.
        vm.dbOpenHelper.openHelper.connection()
        val ng = File(File(RoidonApp.directories().rootPath), "ng").apply { mkdirs() }
        File(ng, "_word.json").writeText("[\"spam\"]")
        KeywordList(app).dbFile.writeText("{\"items\":[]}")
        app.getSharedPreferences("threadList", Context.MODE_PRIVATE).edit()
            .putInt("sort", 3).putString("maruUser", "me@example.com").commit()

        vm.createBackup(false)
        // Both conditions are awaited, since the path may be stored before inProgress goes false.
        waitFor { prefs.getString("pending_backup_file_path", null) != null && !vm.inProgress.value }

        val path = prefs.getString("pending_backup_file_path", null)
        // When no path was stored, the view model's message becomes the assertion text.
        assertNotNull(vm.message.value, path)
        ZipFile(path).use { zip ->
            val names = zip.entries().toList().map { it.name }
            assertTrue(names.toString(), "databases/roidon.sqlite" in names)
            assertTrue(names.toString(), "ng/_word.json" in names)
            assertTrue(names.toString(), "files/keyword_group_list.json" in names)
            assertTrue(names.toString(), "prefs/threadList.xml" in names)
            val threadList = zip.getInputStream(zip.getEntry("prefs/threadList.xml")).reader().readText()
            // The entry holds the preference XML, so an int of 3 stored under "sort" appears as
            // name="sort" value="3".
            assertTrue(threadList, threadList.contains("name=\"sort\" value=\"3\""))
            // Credentials are left out unless asked for.
            assertFalse(threadList, threadList.contains("maruUser"))
        }
    }

    @Test
    fun savingWithoutABackupReportsMissingFile() {
        // Makes sure no pending backup path is left from an earlier test.
        prefs.edit().remove("pending_backup_file_path").commit()
        val vm = viewModel()
        val errors = ArrayList<String>()
        // The collector starts and the looper is idled before write, so it is already listening
        // when the error is emitted.
        vm.viewModelScope.launch { vm.onBackupErrorEvent.collect { errors += it } }
        shadowOf(Looper.getMainLooper()).idle()

        vm.write(Uri.fromFile(File(app.cacheDir, "out.zip")))
        waitFor { errors.isNotEmpty() }

        // The title and the detail arrive as one string joined by a newline.
        assertEquals(listOf("保存エラー\nエラー: 保存するファイルが見つかりません"), errors)
    }
}
