package testsupport

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/** An activity's Compose content as tests see it: every Compose root under its window (a dialog adds one). */
object ComposeNodes {
    private fun roots(view: View, out: MutableList<ViewRootForTest>) {
        if (view is ViewRootForTest) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) roots(view.getChildAt(i), out)
    }

    /** The semantics nodes of all the roots, merged. */
    fun nodes(activity: Activity): List<SemanticsNode> =
        mutableListOf<ViewRootForTest>().also { roots(activity.window.decorView, it) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    /** The text of each node that has one. */
    fun texts(activity: Activity): List<String> =
        nodes(activity).mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } }

    /** Clicks the first node with [text]; the caller runs the looper as it needs. */
    fun click(activity: Activity, text: String) {
        nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }
}
