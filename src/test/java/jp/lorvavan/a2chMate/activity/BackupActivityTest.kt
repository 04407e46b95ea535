/*
 * Runs BackupActivity's Compose screen and plays the part of the document pickers it launches,
 * answering each one with a file in the cache directory. click finds on-screen text by string
 * resource, and pick answers the next activity started for a result. MainLooper.waitFor polls for
 * results of work that is not done within one idle. One test seeds a bookmark and a preference,
 * saves a backup, changes the preference, opens the backup into the preview and restores it; the
 * other opens a text file.
 */
package jp.lorvavan.a2chMate.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.preference.PreferenceManager
import java.io.File
import java.util.zip.ZipFile
import jp.lorvavan.a2chMate.Prefs
import jp.lorvavan.a2chMate.R
import o.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ComposeNodes
import testsupport.MainLooper

/** The backup screen: make a backup and save it through the picker, open it into the preview, restore; a file that is no backup. */
@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: BackupActivity

    @Before
    fun setUp() {
        // Clearing the static field before initPrefs makes it initialise against this test's
        // application.
        Prefs.prefs = null
        Prefs.initPrefs(app)
        activity = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts() = ComposeNodes.texts(activity)

    private fun click(text: Int) {
        ComposeNodes.click(activity, activity.getString(text))
        idle()
    }

    /** Answers the picker the screen started with the given file. */
    private fun pick(action: String, file: File) {
        // The picker may be started after the click returns, so the helper waits until one is
        // recorded; peek leaves it in place for the take on the next line.
        MainLooper.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        // RESULT_OK with a file Uri is what a picker returns for the chosen document; the action
        // check above tells create apart from open.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    @Test
    fun backupIsSavedWhereThePickerSaysAndRestoresFromThePreview() {
        // A bookmark is written straight into roidon.sqlite so that its title can later prove the
        // preview read the backup. Closing the helper afterwards releases the database before the
        // screen copies it.
        val db = DatabaseHelper(app, "roidon.sqlite")
        db.openHelper.connection().insert("bookmarks", null, ContentValues().apply {
            put("name", "news"); put("created", 1700000000L); put("title", "保存したスレ"); put("res_count", 3)
        })
        db.openHelper.close()
        val threadList = app.getSharedPreferences("threadList", Context.MODE_PRIVATE)
        // The value 4 is what the backup captures. Setting it to 1 after the save means a final
        // reading of 4 can only come from the restore.
        threadList.edit().putInt("sort", 4).commit()
        val saved = File(app.cacheDir, "saved-backup.zip").apply { delete() }

        click(R.string.backup_create)
        pick(Intent.ACTION_CREATE_DOCUMENT, saved)
        MainLooper.waitFor { texts().any { it.startsWith("バックアップファイルを保存しました") } }

        ZipFile(saved).use { assertTrue(it.getEntry("databases/roidon.sqlite") != null) }
        threadList.edit().putInt("sort", 1).commit()

        click(R.string.backup_open)
        pick(Intent.ACTION_OPEN_DOCUMENT, saved)
        MainLooper.waitFor { "保存したスレ" in texts() }
        assertTrue(texts().toString(), "保存したスレ" in texts())

        click(R.string.backup_restore_start)
        MainLooper.waitFor { "復元が完了しました。\nアプリを再起動します…" in texts() }
        // Advancing the looper clock by three seconds lets the delayed restart run, which starts
        // HomeActivity and finishes this screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // The backed-up prefs are written back; the database is swapped in at the next start
        // (RoidonApp), from the path written here.
        assertEquals(4, threadList.getInt("sort", 0))
        // "rdp" must name the restored database's path under AppDirs' cache directory.
        assertEquals(File(o.AppDirs.cacheDir(app), "databases/roidon.sqlite").path,
            PreferenceManager.getDefaultSharedPreferences(app).getString("rdp", null))
    }

    @Test
    fun aFileThatIsNoBackupIsRefused() {
        // Any plain text file serves here, since the check is that a file which is not a backup
        // gets refused.
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("not a backup") }

        click(R.string.backup_open)
        pick(Intent.ACTION_OPEN_DOCUMENT, notes)
        MainLooper.waitFor { "選択されたファイルはChMateのファイルではありません" in texts() }

        assertTrue(texts().toString(), "選択されたファイルはChMateのファイルではありません" in texts())
        // The restore button never appears, so a refused file can't be restored.
        assertTrue(texts().none { it == activity.getString(R.string.backup_restore_start) })
    }
}
