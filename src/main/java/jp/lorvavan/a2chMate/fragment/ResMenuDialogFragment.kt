/*
 * Shows the context menu for one res of the parent ResListFragment as a title-less dialog whose
 * content is drawn by a composition. refreshMenu reads the parent's context menu target and loads
 * the saved toolbar settings from shared preferences. It merges those settings with the default
 * toolbar into a ToolbarState and publishes the res number, an optional header action and the menu
 * rows into three state flows that menuContent reads. buildToolbarMenu turns the visible toolbar
 * items into a menu and sets checked state, titles, intents and enabled state for the target res,
 * and buildQueries turns that menu into ResMenuEntry rows. Clicks go to the parent's mMenuHandler,
 * and toolbar edits come back as a child fragment result keyed "toolbarSettingsResult", which is
 * saved before the rows are rebuilt.
 */
package jp.lorvavan.a2chMate.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.edit
import common.AppTheme
import o.BaseDialogFragment
import common.DatFileInfo
import common.DonguriManager
import common.DonguriSupport
import common.IntentMenuItems
import common.MediationAppOpenAdCallback
import common.MenuHeader
import common.NativeMediationAdRequest
import common.NetworkExtras
import common.ResIntents
import common.ResListItem
import common.ResMenuEntry
import common.ResMenuScreen
import common.ResUrls
import o.MenuBuilder as SimpleMenu
import o.MenuItemImpl as SimpleMenuItem
import common.ToolbarDefaultBuilder
import common.ToolbarMode
import common.ToolbarState
import common.addItem
import common.toolbarDefault
import jp.lorvavan.a2chMate.feature.toolbar.ToolbarDefault
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment
import javax.inject.Inject
import o.Y
import kotlinx.coroutines.flow.MutableStateFlow
import o.f1ExternalSyntheticLambda5
import o.getStringFromFullResponse
import o.r7ExternalSyntheticLambda0

/** レス一覧のメニューを表示するダイアログ。ResListFragmentの子として表示される。 */
class ResMenuDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Name of the preferences file and the key under which toolbar settings are stored as an
         * encoded string; saveToolbarSettings writes it and refreshMenu reads it back.
         */
        private val PREF_NAME = "resMenuDialog"
        private val KEY_toolbarSettings = "toolbarSettings"

        fun newInstance(): ResMenuDialogFragment {
            return ResMenuDialogFragment()
        }

        /**
         * Builds a default toolbar from addDefaultItems, with both ToolbarMode arguments set to
         * NONE.
         */
        fun createDefaultToolbar(): ToolbarDefault {
            return toolbarDefault(
                null,
                ToolbarMode.NONE,
                ToolbarMode.NONE,
                ::addDefaultItems
            )
        }

        /** デフォルトのメニュー項目を追加する。 */
        fun addDefaultItems(td: ToolbarDefaultBuilder) {
            // buildToolbarMenu looks up ids registered here: 30 and 36 get checked state and
            // titles for the target res, 31 is resolved through its AA mode, and 35 is enabled
            // only for a matching target.
            td.addItem(50, 2131230989, 2131755281, true)
            td.addItem(51, 2131230989, 2131755274, false)
            td.addItem(52, 2131230989, 2131755282, false)
            td.addItem(53, 2131230989, 2131755277, false)
            td.addItem(54, 2131230989, 2131755275, false)

            td.addItem(31, 2131230981, 2131756156, true)
            td.addItem(30, 2131230999, 2131756162, true)
            td.addItem(36, 2131230998, 2131756160, false)

            td.addItem(60, 2131230984, 2131755753, true)
            td.addItem(61, 2131230984, 2131755748, false)

            td.addItem(20, 2131231008, 2131756168, true)
            td.addItem(21, 2131231003, 2131756024, true)
            td.addItem(35, 2131230986, 2131756161, true)

            // These five entries differ only in id; buildToolbarMenu fills each intent for the
            // target res, and an entry whose intent setup fails has its intent cleared.
            td.addItem(70, 2131231008, 2131756167, false)
            td.addItem(71, 2131231008, 2131756167, false)
            td.addItem(72, 2131231008, 2131756167, false)
            td.addItem(73, 2131231008, 2131756167, false)
            td.addItem(74, 2131231008, 2131756167, false)
        }

        /**
         * Returns a freshly built default on each call, and refreshMenu, the settings result
         * listener and showToolbarSettings each call it.
         */
        fun loadDefaultToolbar(): ToolbarDefault {
            return toolbarDefault(
                null,
                ToolbarMode.NONE,
                ToolbarMode.NONE,
                ::addDefaultItems
            )
        }

        /**
         * Writes settings.encode() under KEY_toolbarSettings, where refreshMenu reads it back with
         * NetworkExtras.parse; a null context throws through the !!.
         */
        fun saveToolbarSettings(context: Context?, settings: NetworkExtras) {
            context!!.getSharedPreferences(PREF_NAME, 0).edit {
                putString(KEY_toolbarSettings, settings.encode())
            }
        }

        /**
         * Opens the same preferences file that saveToolbarSettings writes; a null context throws
         * through the !!.
         */
        fun getPreferences(context: Context?): SharedPreferences {
            return context!!.getSharedPreferences(PREF_NAME, 0)
        }
    }

    /**
     * Used only by the header action that refreshMenu builds for entries passing isDonguriTarget.
     */
    @Inject
    lateinit var mDonguriManager: DonguriManager

    /** 保存されているツールバー設定。 */
    private var toolbarSettings: NetworkExtras? = null

    /** ToolbarDefaultとtoolbarSettingsから作られるツールバーの状態。 */
    private var toolbarState: ToolbarState? = null

    /**
     * Set when refreshMenu finds no parent, no context menu target or no resItem, and cleared
     * after a full refresh; onResume dismisses the dialog while it is true.
     */
    private var dismissOnResume: Boolean = false

    /**
     * Title text: the target res number as a string, so res 42 gives "42".
     */
    private lateinit var query: MutableStateFlow<String>

    /**
     * Rows produced by buildQueries; refreshMenu and updateItemList replace them.
     */
    private lateinit var itemList: MutableStateFlow<List<ResMenuEntry>>

    /**
     * Optional header action; it stays null when neither header condition in refreshMenu matches.
     */
    private lateinit var menuHeader: MutableStateFlow<MenuHeader?>

    /**
     * Keeps the result listener from being registered twice, because refreshMenu runs from both
     * onCreateDialog and onCreateView.
     */
    private var listenerRegistered = false

    /**
     * The flows are created at construction, so they exist before onCreateDialog first calls
     * refreshMenu.
     */
    init {
        query = MutableStateFlow("")
        itemList = MutableStateFlow(emptyList())
        menuHeader = MutableStateFlow(null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fills the flows before the dialog is created; onCreateView runs it again, and
        // listenerRegistered keeps that second run from adding another listener.
        refreshMenu()

        val dialog = super.onCreateDialog(savedInstanceState)
        // Requested before any content is attached, as Window requires for feature requests.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        refreshMenu()

        // Clears the window background so that only the drawn menu content is visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val context = requireContext()
        // The returned view runs menuContent inside AppTheme.wrap and passes itself in as
        // composeView, which the long-click callback uses to post the dismissal.
        return r7ExternalSyntheticLambda0(context).apply {
            val composeView = this
            setViewCompositionStrategy(
                getStringFromFullResponse.RemoteActionCompatParcelizer)
            setContent(f1ExternalSyntheticLambda5.b(
                -1195429656,
                true,
                { composer: Y, changed: Int ->
                    if (composer.a((changed and 3) != 2, changed and 1)) {
                        AppTheme.wrap(f1ExternalSyntheticLambda5.d(
                            877339376,
                            true,
                            { innerComposer: Y, innerChanged: Int ->
                                menuContent(composeView, innerComposer, innerChanged)
                            },
                            composer) as Function2<Y, Int, Unit>, composer, 6)
                    } else {
                        composer.u()
                    }
                }) as Function2<Y, Int, Unit>)
        }
    }

    override fun onResume() {
        super.onResume()
        // Closes a dialog whose last refreshMenu found nothing to show, for example when the
        // parent no longer has a context menu target.
        if (dismissOnResume) {
            dismiss()
        }
    }

    /** メニューの中身を描画する。 */
    private fun menuContent(composeView: r7ExternalSyntheticLambda0, composer: Y, changed: Int) {
        if (composer.a((changed and 3) != 2, changed and 1)) {
            // Reads the current values of the three flows filled by refreshMenu and
            // updateItemList.
            val title = query.value
            val items = itemList.value
            val header = menuHeader.value

            // 各コールバックはcomposerに記憶させ、対象が変わったときだけ作り直す
            val fragmentChanged = composer.d(this)
            var onToolbarSettings = composer.v()
            if (fragmentChanged || onToolbarSettings === Y.RemoteActionCompatParcelizer.a()) {
                onToolbarSettings = this::showToolbarSettings
                composer.b(onToolbarSettings)
            }

            val fragmentChangedForClick = composer.d(this)
            var onClick = composer.v()
            if (fragmentChangedForClick || onClick === Y.RemoteActionCompatParcelizer.a()) {
                // Dismisses first and then forwards the item to the parent's mMenuHandler; if the
                // parent is not a ResListFragment or has no handler, the click only closes the
                // dialog.
                onClick = { item: SimpleMenuItem ->
                    dismiss()
                    (parentFragment as? ResListFragment)?.mMenuHandler?.onMenuItemClick(item)
                    Unit
                }
                composer.b(onClick)
            }

            val fragmentChangedForLongClick = composer.d(this)
            // This callback captures composeView as well as the fragment, so composeView is also
            // part of its reuse condition.
            val viewChanged = composer.d(composeView)
            var onLongClick = composer.v()
            if (fragmentChangedForLongClick or viewChanged || onLongClick === Y.RemoteActionCompatParcelizer.a()) {
                // Dismisses only when the handler returns true for the long click, and posts the
                // dismissal to composeView so it runs after this callback returns.
                onLongClick = { item: SimpleMenuItem ->
                    val handler = (parentFragment as? ResListFragment)?.mMenuHandler
                    if (handler != null && handler.onMenuItemLongClick(item)) {
                        composeView.post { dismiss() }
                    }
                    Unit
                }
                composer.b(onLongClick)
            }

            ResMenuScreen.content(
                title,
                items,
                header,
                onToolbarSettings as () -> Unit,
                onClick as (SimpleMenuItem) -> Unit,
                onLongClick as (SimpleMenuItem) -> Unit,
                composer,
                0)
        } else {
            composer.u()
        }
    }

    private fun refreshMenu(): Boolean {

        // Each missing precondition returns false and marks the dialog for dismissal on resume.
        // buildToolbarMenu throws on the same gaps instead.
        val f = parentFragment as? ResListFragment ?: return false.also {
            dismissOnResume = true
        }

        val info = f.mContextMenuTarget ?: return false.also {
            dismissOnResume = true
        }
        val resItem = info.resItem ?: return false.also {
            dismissOnResume = true
        }

        // メニュー項目を読み込み

        var prefs = getPreferences(requireContext())
        // Falls back to an empty string when nothing has been saved; the !! covers only the
        // nullable return type of getString.
        toolbarSettings = NetworkExtras.parse(prefs.getString(KEY_toolbarSettings, "")!!)

        val td = loadDefaultToolbar()
        // buildToolbarMenu needs this state and throws IllegalStateException when it is null.
        toolbarState = ToolbarState.create(td, toolbarSettings!!)

        // ヘッダー情報更新

        query.value = resItem.number.toString()

        // When both header conditions hold, the Donguri header is assigned second and replaces the
        // thread-URL header; when neither holds, null is published.
        val datFileInfo = f.viewModel.urlInfo.value
        var menuHeader: MenuHeader? = null
        if (datFileInfo != null) {
            if (datFileInfo.type == 4 && datFileInfo.threadKey != null) {
                menuHeader = MenuHeader(2131756025) {
                    // For res 12 on a type-4 entry, opens the URL that ResUrls.build makes from
                    // board, threadKey and 12 in a new task; the dialog is dismissed even when
                    // context is null.
                    val url = ResUrls.build(datFileInfo.board, datFileInfo.threadKey!!, resItem.number)
                    context?.let { ctx ->
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ctx.startActivity(intent)
                    }
                    dismiss()
                }
            }

            if (datFileInfo.isDonguriTarget()) {
                val threadUrl = datFileInfo.getThreadUrl()
                val board = DonguriSupport.boardKey(resItem)
                if (board != null && threadUrl != null) {
                    menuHeader = MenuHeader(2131755334) {
                        mDonguriManager.show(parentFragmentManager, threadUrl, board)
                        dismiss()
                    }
                }
            }
        }
        this.menuHeader.value = menuHeader

        // 項目ごとにアイコンが異なるメニュー項目を構築
        val menu = buildToolbarMenu()

        itemList.value = buildQueries(menu)

        if (!this.listenerRegistered) {
            // ツールバー設定の編集結果を受け取って保存し、メニューを作り直す
            childFragmentManager.setFragmentResultListener("toolbarSettingsResult", this,
                object : NativeMediationAdRequest() {
                    // Rebuilds toolbarState on a fresh default and saves the settings through the
                    // activity. It refreshes rows only while the parent is a ResListFragment,
                    // because buildToolbarMenu throws otherwise.
                    override fun onToolbarSettingsResult(requestKey: String, settings: NetworkExtras) {
                        toolbarSettings = settings
                        toolbarState = ToolbarState.create(loadDefaultToolbar(), settings)
                        saveToolbarSettings(activity, settings)
                        if (parentFragment is ResListFragment) {
                            updateItemList()
                        }
                    }
                })
            this.listenerRegistered = true
        }

        // Reached only when all preconditions held, so a later successful refresh cancels a
        // pending dismissal.
        this.dismissOnResume = false
        return true
    }

    /**
     * Rebuilds only the rows from the current toolbarState; preferences and the header are not
     * read again.
     */
    private fun updateItemList() {
        itemList.value = buildQueries(buildToolbarMenu())
    }

    /** ツールバー設定の編集画面を開く。 */
    private fun showToolbarSettings() {
        // Does nothing until refreshMenu has loaded settings; the editor reports back under the
        // same key that the listener in refreshMenu watches.
        val settings = toolbarSettings ?: return
        MediationAppOpenAdCallback.show(this, "toolbarSettingsResult", loadDefaultToolbar(), settings, false)
    }

    private fun buildToolbarMenu(): SimpleMenu {

        // A missing parent, list state, target or activity throws IllegalStateException here.
        // refreshMenu checks the parent and target before calling, and the result listener checks
        // the parent.
        val f = parentFragment as ResListFragment? ?: throw IllegalStateException("getParentFragment() == null")
        val r = f.mResListState ?: throw IllegalStateException("fragment.mResListState == null")
        val info = f.mContextMenuTarget ?: throw IllegalStateException("fragment.mContextMenuTarget == null")

        val viewModel = f.viewModel
        val resFilter = viewModel.datFileInfo.value

        val resItem = info.resItem
        val context = activity ?: throw IllegalStateException("getActivity() == null")

        val resListSettings = r.settings
        val toolbarState = this.toolbarState
                ?: throw IllegalStateException("toolbarState == null")

        val menu = SimpleMenu(context)
        // Only visible toolbar items become menu entries, in toolbarState.items order. A titleRes
        // of 0 falls back to defaultTitleRes, and each icon is obtained with the list settings'
        // iconColor.
        for (item in toolbarState.items) {
            if (item.visible) {
                var icon = item.getIcon(context, resListSettings.iconColor)
                var menuItem = menu.add(0, item.id, 0, if (item.titleRes != 0) item.titleRes else item.defaultTitleRes)
                menuItem.icon = icon
                menuItem.intent = item.intent
            }
        }

        // Items 30 and 36 take their checked state from flags 1 and 16 of the target res and
        // switch titles to match; without datFileInfo they are disabled rather than checked.
        menu.findItem(30)?.apply {
            if (resFilter != null) {
                val checked = resFilter.hasFlag(resItem!!.number, 1)
                isChecked = checked
                setTitle(if (checked) 2131756410 else 2131756162)
            } else {
                isEnabled = false
            }
        }

        menu.findItem(36)?.apply {
            if (resFilter != null) {
                val checked = resFilter.hasFlag(resItem!!.number, 16)
                isChecked = checked
                setTitle(if (checked) 2131756410 else 2131756160)
            } else {
                isEnabled = false
            }
        }

        // Unlike items 30 and 36, this item throws when datFileInfo is null. Flags that map to
        // AaMode.NONE defer to resItem.isAa(), while AA and NOT_AA force the checked state to true
        // and false.
        menu.findItem(31)?.apply {
            if (resFilter == null) {
                throw IllegalStateException("datFileInfo == null")
            }
            val checked = when (DatFileInfo.toAaMode(resFilter.getFlags(resItem!!.number))) {
                DatFileInfo.AaMode.NONE -> {
                    resItem.isAa()
                }
                DatFileInfo.AaMode.AA -> {
                    true
                }
                DatFileInfo.AaMode.NOT_AA -> {
                    false
                }
            }

            isChecked = checked
            setTitle(if (checked) 2131756406 else 2131756156)
        }

        // Checked state comes from flag 8 of the target res; a null datFileInfo throws
        // IllegalStateException.
        menu.findItem(62)?.apply {
            val checked: Boolean
            if (resFilter != null) {
                checked = resFilter.hasFlag(resItem!!.number, 8)
            } else {
                throw IllegalStateException("datFileInfo == null")
            }

            isChecked = checked
            setTitle(if (checked) 2131756409 else 2131756159)
        }

        // 70〜74の項目のIntentにレスの情報を設定
        for (menuId in 70..74) {
            // ResIntents.fill writes the target res into the item's existing intent, and the
            // intent is removed when IntentMenuItems.setUp returns false.
            menu.findItem(menuId)?.let { menuItem ->

                menuItem.intent?.let { intent ->
                    ResIntents.fill(f, intent, resItem)
                    if (!IntentMenuItems.setUp(activity, menuItem, intent)) {
                        menuItem.intent = null
                    }

                } ?: run {
                    // デフォルトのパラメータが設定されていない場合
                    val menuIntent = Intent()
                    ResIntents.fill(f, menuIntent, resItem)
                }
            }
        }

        // 対象が現在のアダプタのレスで、その状態が0のときだけ有効にする
        menu.findItem(35)?.apply {
            // Reads the target again; with no target the adapter is null and pos falls back to 0,
            // so the item stays disabled.
            val info = f.mContextMenuTarget
            val adapter = info?.adapter
            val pos = info?.position ?: 0
            var enabled = false

            if (adapter != null && adapter == f.mAdapter) {
                val item = adapter.itemAt(pos)
                if (item is ResListItem.Res) {
                    if (item.status == 0) {
                        enabled = true
                    }
                }
            }

            isEnabled = enabled
        }

        return menu
    }

    private fun buildQueries(menu: SimpleMenu): List<ResMenuEntry> {

        // Only visible SimpleMenuItem entries become rows; any other MenuItem kind is skipped by
        // the safe cast.
        val items = (0 until menu.size())
                .mapNotNull { menu.getItem(it) as? SimpleMenuItem }
                .filter { it.isVisible }

        // Checked across all rows. If at least one item has an icon, every row keeps its own icon,
        // which may be null; otherwise all rows get null.
        val hasIcon = items.any { it.icon != null }

        return items
                .map {
                    // The title passes through textConverter().convert and is split at the first
                    // newline only: "A\nB" gives title "A" and subtitle "B", "A\nB\nC" keeps
                    // "B\nC" as the subtitle, and a null title becomes an empty string.
                    val text = it.title?.toString()?.let { s -> textConverter().convert(s) } ?: ""
                    val lines = text.split('\n', limit = 2)
                    val title = lines.firstOrNull() ?: ""
                    var subtitle = lines.getOrNull(1)

                    // 空白のみかnullの場合はnullにしておく
                    if (subtitle == null || subtitle.isBlank()) {
                        subtitle = null
                    }

                    ResMenuEntry(
                        it,
                        title,
                        subtitle,
                        // どの項目もアイコンを持っていない場合はnull
                        if (hasIcon) it.icon else null
                    )
                }

    }
}
