package jp.lorvavan.a2chMate.feature.resedit

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import jp.lorvavan.a2chMate.R
import o.ImageLoadView

/** The views of layout res_edit_fragment the post editor looks up. */
class ResEditFragmentBinding(val root: View) {
    val content: View = root.findViewById<View>(R.id.content)!!
    val titleView: TextView = root.findViewById<TextView>(R.id.title_view)!!
    val noticeText: TextView = root.findViewById<TextView>(R.id.notice_text)!!
    val threadOnlyView: View = root.findViewById<View>(R.id.thread_only_view)!!
    val subject: EditText = root.findViewById<EditText>(R.id.subject)!!
    val nameEdit: EditText = root.findViewById<EditText>(R.id.name_edit)!!
    val mailEdit: EditText = root.findViewById<EditText>(R.id.mail_edit)!!
    val checkBox: CheckBox = root.findViewById<CheckBox>(R.id.check_box)!!
    val resOnlyCheckBox: CheckBox = root.findViewById<CheckBox>(R.id.res_only_check_box)!!
    val messageEdit: EditText = root.findViewById<EditText>(R.id.message_edit)!!
    val button: Button = root.findViewById<Button>(R.id.button)!!
    val headerText: TextView = root.findViewById<TextView>(R.id.header_text)!!

    /** The name and body fields under their other names. */
    val name: EditText get() = nameEdit
    val body: EditText get() = messageEdit

    /** The status panel: an icon and a line of text, with a progress while loading. */
    class Panel(root: View) {
        val container: View = root.findViewById<View>(R.id.panel_container)!!
        val progressBar: ProgressBar = root.findViewById<ProgressBar>(R.id.panel_progress)!!
        val labelView: ImageLoadView = root.findViewById<ImageLoadView>(R.id.panel_label)!!
    }

    val panel = Panel(root)
}
