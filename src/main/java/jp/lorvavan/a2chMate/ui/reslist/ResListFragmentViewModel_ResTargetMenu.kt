/*
 * Builds the action menu for one tapped res target by checking its ResTarget kind and handing each
 * item group to the view model. The argument is cast to ActionMenuBuilder, and nothing is added
 * while the view model has no urlInfo. A whole Res gets ID, BE, name, NG-word and res items. Id,
 * Be, Name and Link targets get their own group plus two search items, and an Id target also gets
 * intent entries from ResMenuFactory. The search text is stored in the shared result ref, which
 * the text action reads.
 */
package jp.lorvavan.a2chMate.ui.reslist

import android.app.Application
import jp.lorvavan.a2chMate.activity.SearchActivity
import kotlin.jvm.internal.Ref
import o.ActionMenuBuilder
import o.AppLog
import o.NameFormatter
import o.NgType
import o.ResData
import o.ResListEvent
import o.ResMenuFactory
import o.ResTarget
import o.MenuBuilder as SimpleMenu
import o.TextAction

// Fills the action menu shown for a tapped res target (ID, BE, name, link or whole res).
internal class ResListFragmentViewModel_ResTargetMenu(
    private val viewModel: ResListFragmentViewModel,
    private val state: ResTarget,
    private val result: Ref.ObjectRef<String>,
    private val application: Application,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val valid = p1 as ActionMenuBuilder
        val context = viewModel.context
        // Returning here leaves the menu empty; boardId scopes the ID, BE, name and NG actions
        // below.
        val value = viewModel.urlInfo.value ?: return
        val bID = value.boardId
        val data =
            when (state) {
                is ResTarget.Id -> state.id
                is ResTarget.Res -> state.res.id
                else -> null
            }
        // Only Id and Res targets yield an ID; other kinds give null and skip this group.
        if (data != null) {
            viewModel.addIdItems(valid, bID, data)
        }
        val works =
            when (state) {
                is ResTarget.Be -> state.be
                is ResTarget.Res -> state.res.be
                else -> null
            }
        if (works != null) {
            viewModel.addBeItems(valid, bID, works)
        }
        val detailHTML =
            when (state) {
                is ResTarget.Name -> state.name
                is ResTarget.Res -> {
                    val res = state.res
                    // The formatted name is computed once and cached on the res.
                    res.plainName ?: NameFormatter.format(res.rawName).also { res.plainName = it }
                }
                else -> null
            }
        if (detailHTML != null) {
            viewModel.addNameItems(valid, bID, detailHTML)
        }
        // Only a whole res offers NG on its body text before the view model's res-specific items.
        if (state is ResTarget.Res) {
            val res = state.res
            val string = context.getString(2131755059, "NGWord")
            valid.addItem(string, icon = 2131230984) { viewModel.addNg(res.body, NgType.WORD, bID) }
            viewModel.addResItems(valid, res)
        }
        if (state is ResTarget.Link) {
            val link = state.url
            valid.addItem("開く", icon = 2131231012) { viewModel.events.post(ResListEvent.OpenLink(link)) }
            val string1 = context.getString(2131755059, "NGWord")
            valid.addItem(string1, icon = 2131230984) { viewModel.addNg(link, NgType.WORD, bID) }
        }
        if (state is ResTarget.OnBoard) {
            viewModel.addOnBoardItems(valid, state.board, state.value)
        }
        // Search text and its prefix for the target.
        val triangle =
            when (state) {
                is ResTarget.Id -> Pair(state.id, "ID:")
                is ResTarget.Be -> Pair(state.be.toString(), "BE:")
                is ResTarget.Name -> Pair(state.name, null)
                is ResTarget.Link -> Pair(state.url, null)
                else -> null
            }
        if (triangle != null) {
            // For an Id target "abc" the stored text is "ID:abc"; Name and Link have no prefix,
            // and the search below uses the bare value.
            result.element = (triangle.second ?: "") + triangle.first
            val string2 = context.getString(2131755273)
            // The action receives a lambda reading result.element rather than a fixed string.
            valid.addItem(string2, icon = 2131230989, action = TextAction(valid) { result.element })
            valid.addItem("取得済みのスレから検索", icon = 2131231006) {
                AppLog.d("取得済みスレから検索")
                viewModel.startIntent(SearchActivity.newIntent(triangle.first, false, false, true, true))
            }
        }
        // A copy of the res carrying the tapped ID, used for the external menu entries.
        val idRes = if (state is ResTarget.Id) {
            val res = state.res
            // Copies every field of the tapped res except the id, which becomes the tapped ID.
            ResData(res.number, res.rawName, res.mail, res.date, res.body, state.id, res.flags, res.refs, res.be)
        } else null
        if (idRes != null) {
            val create = SimpleMenu(application)
            ResMenuFactory.populate(create, value, idRes)
            var index = 0
            while (index < create.size()) {
                val item = create.getItem(index)
                val intent = item.intent
                // Menu items without an intent are skipped.
                if (intent != null) {
                    // The first title line is the label, the optional second line the subtitle.
                    var list = item.title.toString().split('\n', limit = 2)
                    // For a title "Foo\nBar" the label is Foo and the subtitle Bar; without a
                    // newline the subtitle is null.
                    valid.addItem(list[0], list.getOrNull(1)) { viewModel.startIntent(intent) }
                }
                ++index
            }
        }
    }
}
