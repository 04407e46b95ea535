/*
 * Checks that the salvage screen reads thread logs from the app storage's dat folder into the
 * thread history, and that other files there are ignored. Each test empties the folder, writes its
 * files, then calls salvage(), which opens the screen, taps run, confirms the dialog and polls
 * until the completion text shows. history() then looks up the thread named by info in the
 * database. salvage() sets activity, which texts() reads, so texts() works only after a salvage
 * has started.
 */
package jp.lorvavan.a2chMate.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import java.io.File
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import o.BookmarkStore
import o.DatabaseProvider
import o.ThreadRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.ComposeNodes

/** Salvage: the thread logs ("<board key>_<thread key>.dat") found in the storage's dat folder go into the history. */
@RunWith(RobolectricTestRunner::class)
class SalvageActivityTest {
    /**
     * Only the board id and thread key of this URL matter: the log's file name and the history
     * lookup both come from them, so the two stay in step.
     */
    private val info = BBSUrlInfo.parse("http://127.0.0.1:8080/test/read.cgi/news/1700000000/")!!

    private fun texts() = ComposeNodes.texts(activity)

    private lateinit var activity: SalvageActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen, taps "run", confirms; waits for the completion line. */
    private fun salvage(): Boolean {
        activity = Robolectric.buildActivity(SalvageActivity::class.java).setup().get()
        idle()
        ComposeNodes.click(activity, activity.getString(jp.lorvavan.a2chMate.R.string.salvage_run))
        idle()
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(jp.lorvavan.a2chMate.R.string.ask_salvage), shadowOf(confirm).message.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val done = activity.getString(jp.lorvavan.a2chMate.R.string.salvage_completed)
        // Polls up to 300 times, idling and then sleeping 20 ms, so about six seconds plus idle
        // time. The sleep gives work outside the main looper time to finish, and returning false
        // lets the caller's assertTrue fail instead of hanging.
        repeat(300) {
            idle()
            if (done in texts()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * Null means the history holds no row for this board id and thread key.
     */
    private fun history(): ThreadRecord? = DatabaseProvider.getRemoteSource().queryFirst(ThreadRecord.MAPPER,
        BookmarkStore.WhereClause().whereNameAndCreated(info.getBoardId(), info.threadId!!))

    private fun emptyDatFolder(): File {
        val dir = RoidonApp.getAppStorage().getDatDir()
        // listFiles() returns null for a missing or unreadable folder, hence the ?.; emptying it
        // keeps files from other tests out of the salvage.
        dir.listFiles()?.forEach { it.delete() }
        return dir
    }

    @Test
    fun aLogOnStorageGoesIntoTheHistory() {
        val dir = emptyDatFolder()
        // The name follows "<board id>_<thread key>.dat". Two "<>"-separated dat lines are encoded
        // in MS932, and the first line's last field is the title, so the record should read "回収スレ"
        // with 2 posts.
        File(dir, info.getBoardId().toString() + "_" + info.threadId + ".dat").writeBytes(
            ("名無し<><>2026/12/15(火) 01:00:00.00 ID:abcdefgh<> 一 <>回収スレ\n" +
                "名無し<><>2026/12/15(火) 01:01:00.00 ID:abcdefgh<> 二 <>\n").toByteArray(charset("MS932")))
        assertNull(history())

        assertTrue(salvage())
        val record = history()
        assertNotNull(record)
        assertEquals("回収スレ", record!!.title)
        assertEquals(2, record.resCount)
    }

    @Test
    fun filesThatAreNoThreadLogsAreLeftAlone() {
        val dir = emptyDatFolder()
        // memo.txt lacks the .dat ending, and news.dat lacks the "_<thread key>" part, so neither
        // names a thread log.
        File(dir, "memo.txt").writeText("not a log")
        File(dir, "news.dat").writeText("no thread key")

        assertTrue(salvage())
        assertNull(history())
        // No row for the whole board, not just for this thread key.
        assertEquals(0, DatabaseProvider.getRemoteSource().queryListOrdered(ThreadRecord.MAPPER, BookmarkStore.WhereClause().whereName(info.getBoardId()), null).size)
    }
}
