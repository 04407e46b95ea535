/*
 * Shows a blank tab page as a Compose tab navigator and passes the user's actions on to the
 * hosting tablet activity. A tab list is built once, from the activity's provider and then the
 * fragment's own provider, and handed to TabNavigation together with the injected history manager.
 * Each action is routed by its numeric type to one activity method. Its arguments come from the
 * action's fragment when it has one, and otherwise from the action itself.
 */
package jp.lorvavan.chmate2.ui.blank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import javax.inject.Inject
import jp.lorvavan.a2chMate.activity.TabletHomeActivity
import jp.lorvavan.a2chMate.activity.base.TabletHomeActivityBase
import o.ActivityTabProvider
import o.BaseFragment
import o.FragmentTabProvider
import o.SwipeTabTheme
import o.TabHistoryManager
import o.TabItem
import o.TabNavigation

class CmpBlankFragment : BaseFragment() {
    /**
     * Read only when the content first composes, so it must be injected before then, or the
     * lateinit access throws.
     */
    @Inject lateinit var tabHistoryManager: TabHistoryManager

    // Tabs offered by the tablet home activity (if any), followed by the fragment's own tabs
    private val items = lazy {
        // Runs only on the first read of items.value during composition, and requireActivity
        // throws if the fragment is not attached by then.
        buildList<TabItem> {
            val activity = requireActivity()
            if (activity is TabletHomeActivity) {
                ActivityTabProvider(activity, this@CmpBlankFragment).addTabs(this)
            }
            FragmentTabProvider(this@CmpBlankFragment).addTabs(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customEventExtras().b.b("新しいタブ")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            SwipeTabTheme {
                TabNavigation(
                    onAction = { action ->
                        val activity = this@CmpBlankFragment.activity as? TabletHomeActivityBase ?: return@TabNavigation
                        when (action.type) {
                            // When the action carries a fragment, requireArguments throws if that
                            // fragment has no arguments, and action.args is used only when the
                            // fragment is null.
                            4 -> activity.showFragment(this@CmpBlankFragment, action.fragment?.requireArguments() ?: action.args, true)
                            2 -> {
                                // The bookmark id must not be carried over to the reopened tab
                                (action.fragment?.requireArguments() ?: action.args).remove("bookmarkId")
                                // The same Bundle is evaluated again here, so the key removed on
                                // the line above is already gone from what this call receives.
                                activity.showFragmentWithArgs(this@CmpBlankFragment, 0, action.fragment?.requireArguments() ?: action.args)
                            }
                            1 -> activity.saveFragmentState(this@CmpBlankFragment, action.fragment?.requireArguments() ?: action.args)
                            0 -> activity.popBackStack()
                            // Any other type matches no branch and is ignored.
                            5 -> activity.restoreState(action.fragment?.requireArguments() ?: action.args)
                        }
                    },
                    items = items.value,
                    tabHistoryManager = tabHistoryManager,
                )
            }
        }
    }

    companion object
}
