package jp.lorvavan.a2chMate.ui.threadlist

import android.os.Bundle
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.client.BoardID
import o.ThreadQuickFilterEntry
import o.ThreadQuickFilterManager
import o.ThreadQuickFilterMode
import o.addFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ComposeNodes

/** A board's quick filters, added and edited through the setting dialog and its add/edit dialog. */
@RunWith(RobolectricTestRunner::class)
class ThreadQuickFilterDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val board = BoardID.fromUrl("example.com/news")
    private lateinit var activity: FragmentActivity

    /** Runs the main looper past the next frames, where Compose redraws. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun nodes() = ComposeNodes.nodes(activity)

    private fun click(text: String) {
        ComposeNodes.click(activity, text)
        idle()
    }

    /** From the setting dialog: add (or tap [entry] to edit), type [text], choose [mode], save. */
    private fun submit(text: String, mode: ThreadQuickFilterMode = ThreadQuickFilterMode.AIMAI, entry: String? = null) {
        click(entry ?: app.getString(R.string.quick_filter_add))
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
        val label = app.getString(if (mode == ThreadQuickFilterMode.AIMAI) R.string.quick_filter_mode_aimai else R.string.quick_filter_mode_regex)
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.endsWith(label) } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        click(app.getString(R.string.dialog_button_save))
        assertEquals(1, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun addRemoveAndEditKeepIdsAndDropBlanksAndDuplicates() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.addFragment("threadQuickFilterSetting", android.R.id.content) {
            ThreadQuickFilterSettingDialogFragment().apply { arguments = Bundle().apply { putParcelable("boardId", board) } }
        }
        idle()
        val manager = (activity.supportFragmentManager.fragments[0] as ThreadQuickFilterSettingDialogFragment).manager
        fun entries() = manager.flow(board).value

        // Blank saves nothing; the text is trimmed; a text+mode already there is dropped, the other mode is not.
        submit("  ")
        assertEquals(emptyList<ThreadQuickFilterEntry>(), entries())
        submit(" 雑談 ")
        submit("雑談")
        submit("雑談", ThreadQuickFilterMode.REGEX)
        assertEquals(
            listOf(ThreadQuickFilterEntry(1, "雑談", ThreadQuickFilterMode.AIMAI), ThreadQuickFilterEntry(2, "雑談", ThreadQuickFilterMode.REGEX)),
            entries(),
        )

        // Removing the first leaves id 2: the next is 3 (max + 1), not the count + 1.
        click(app.getString(R.string.quick_filter_remove))
        submit("ニュース")
        assertEquals(listOf(2L, 3L), entries().map { it.id })

        // Editing keeps the id and place; a text+mode another entry has is dropped.
        submit("実況", entry = "雑談 (" + app.getString(R.string.quick_filter_mode_regex) + ")")
        submit("ニュース", entry = "実況 (" + app.getString(R.string.quick_filter_mode_aimai) + ")")
        val stored = listOf(ThreadQuickFilterEntry(2, "実況", ThreadQuickFilterMode.AIMAI), ThreadQuickFilterEntry(3, "ニュース", ThreadQuickFilterMode.AIMAI))
        assertEquals(stored, entries())
        assertEquals(stored, ThreadQuickFilterManager(app).load(board.key).entries)
    }
}
