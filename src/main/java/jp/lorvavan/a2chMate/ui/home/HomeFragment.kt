/*
 * Inflates home_fragment and binds an Adapter whose rows come through an AsyncListDiffer. While
 * the view is at least STARTED, it runs one collector per HomeViewModel flow: items, pendingIds,
 * loading state, selection and the "autocheck" work state. Row taps go to onRowClick and
 * onRowLongClick. While selection.selecting is true these edit selection.checkedKeys; otherwise a
 * tap opens the row's thread. The options menu switches the list (showList) or the order
 * (setSort), keeping the other half of listRequestKey(). A local factory builds the model from a
 * ListRepository, a ListOptions state flow and a keyword flow.
 */
package jp.lorvavan.a2chMate.ui.home

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import common.BoardRepository
import common.ListRepository
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.data.Keyword
import jp.lorvavan.a2chMate.view.PullToRefreshView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import o.ButtonBarView
import o.ButtonInfo
import o.ButtonList
import o.DatabaseProvider
import o.GestureLayout
import o.GestureSettings
import o.ListOptions
import o.MateApplication
import o.MenuDispatch
import o.ToastHelper

/**
 * The phone home: the threads of the bookmarks table as one of three lists (favourites, history,
 * threads with unread posts), in a chosen order, searched by title or board, refreshed by a pull
 * (which checks the favourites for new posts in the background). A long press starts checking rows;
 * checked rows can be taken out of the favourites.
 */
@AndroidEntryPoint
class HomeFragment : Fragment() {

    /** The views of layout home_fragment. */
    class Binding(val root: View) {
        /**
         * Each view is looked up once, when the Binding is constructed; an id missing from the
         * layout makes the !! throw there.
         */
        val searchText: EditText = root.findViewById<EditText>(R.id.homeSearchText)!!
        val swipeRefreshLayout: PullToRefreshView = root.findViewById<PullToRefreshView>(R.id.swipeRefreshLayout)!!
        val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)!!
        val subtitleView: TextView = root.findViewById<TextView>(R.id.subtitleView)!!
        val listViewEmpty: TextView = root.findViewById<TextView>(R.id.listViewEmpty)!!
        val buttonBar: ButtonBarView = root.findViewById<ButtonBarView>(R.id.buttonBar)!!
    }

    /** The title shown (the activity's) and whether the favourites are being checked. */
    class ToolbarTitle(val title: Activity, val refreshState: Flow<Boolean>)

    /** The rows: title with the rating's stars, then board, read/res counts and unread posts. */
    class Adapter(private val fragment: HomeFragment) : RecyclerView.Adapter<Adapter.Holder>() {
        /**
         * The differ computes diffs with DIFF and dispatches the updates to this adapter. Its
         * currentList is what getItemCount and onBindViewHolder read.
         */
        val differ = AsyncListDiffer<Board?>(this, DIFF)

        var options = ListOptions()

        /** Setting a list shows its rows. */
        var items: ListOptions = ListOptions()
            set(value) {
                field = value
                // submitList does not swap the rows at once: currentList changes only after the
                // diff has been computed.
                differ.submitList(value.rows)
            }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById<TextView>(android.R.id.text1)!!
            val info: TextView = view.findViewById<TextView>(android.R.id.text2)!!
        }

        /**
         * The count comes from the differ's current list, not from items.rows, so it always
         * matches the rows that are bound.
         */
        override fun getItemCount(): Int = differ.currentList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_activated_2, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The differ's list may hold null rows; those are left bound as they were.
            val row = differ.currentList[position] ?: return
            // A rating of 3 and the title "Foo" give "★★★ Foo".
            holder.title.text = if (row.rating > 0) "★".repeat(row.rating) + " " + row.title else row.title
            // With boardKey "news", readCount 10, resCount 12 and serverResCount 15, this gives
            // "news  10/15" and then "news  10/15  (+5)".
            val counts = "${row.boardKey}  ${row.readCount}/${maxOf(row.resCount, row.serverResCount)}"
            holder.info.text = if (row.unreadCount > 0) "$counts  (+${row.unreadCount})" else counts
            // The checked state is read at bind time. The collector of checkedKeys in
            // onViewCreated rebinds every row when the keys change.
            holder.itemView.isActivated = row.id in fragment.viewModel.selection.checkedKeys.value
            // The listeners are set again on every bind, so they capture the row now at this
            // position.
            holder.itemView.setOnClickListener { fragment.onRowClick(row) }
            holder.itemView.setOnLongClickListener { fragment.onRowLongClick(row) }
        }
    }

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding
    /**
     * Null outside the view's lifetime, so callers use safe calls.
     */
    var adapter: Adapter? = null
    var pullToRefresh: PullToRefreshView? = null

    /** FLAG_STOPPED while the fragment is not started: the clock does not redraw the rows then. */
    var flags = 0

    /**
     * Lazy, because the first access needs an attached fragment (requireContext, requireActivity).
     */
    val toolbarTitle: ToolbarTitle by lazy {
        // True while any work info of the unique work "autocheck" is RUNNING. distinctUntilChanged
        // passes on only the changes.
        val autoCheck = WorkManager.getInstance(requireContext().applicationContext)
            .getWorkInfosForUniqueWorkFlow("autocheck")
            .map { infos -> infos.any { it.state == WorkInfo.State.RUNNING } }
            .distinctUntilChanged()
        ToolbarTitle(requireActivity(), autoCheck)
    }

    /**
     * Scoped to this fragment. shared is scoped to the activity, so the two are separate
     * HomeViewModel instances, each with its own flows.
     */
    val viewModel: HomeViewModel by lazy { ViewModelProvider(this, factory())[HomeViewModel::class.java] }

    private val shared: HomeViewModel by lazy { ViewModelProvider(requireActivity(), factory())[HomeViewModel::class.java] }

    fun viewModel(): HomeViewModel = viewModel

    /** The activity's model, shared by the fragments of the home. */
    fun sharedViewModel(): HomeViewModel = shared

    val buttonBar: ButtonBarView
        get() = binding.buttonBar

    fun buttonBar(): ButtonBarView = binding.buttonBar

    /**
     * Builds a HomeViewModel for whichever class is asked for. The cast to T is unchecked, so it
     * only holds for HomeViewModel.
     */
    private fun factory() = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val context = requireContext().applicationContext
            // The repository is handed a function returning the remote source, not the source
            // itself.
            val repository = ListRepository { DatabaseProvider.getRemoteSource() }
            // With the system's animations off the rows are not animated either.
            val animationsOff = Settings.Global.getFloat(context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
            // hideItemAnimations is 8 when the animator duration scale is 0, otherwise 0. When the
            // setting is absent, the default 1f keeps animations on.
            val options = MutableStateFlow(ListOptions(hideItemAnimations = if (animationsOff) 8 else 0))
            // A cold flow: the keywords are read from the database on the IO dispatcher each time
            // it is collected.
            val keywords = flow {
                emit(DatabaseProvider.getKeywords().map { Keyword(it.id, it.flags, it.keyword ?: "") })
            }.flowOn(Dispatchers.IO)
            // appResources and database are set after construction, so HomeViewModel's constructor
            // cannot use them.
            return HomeViewModel(repository, options, keywords).also {
                it.appResources = context.resources
                it.database = HomeViewModel.Database(context) { BoardRepository().catalog() }
            } as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first creation. After recreation the retained ViewModel still holds the list
        // already chosen.
        if (savedInstanceState == null) {
            viewModel.showList(ListRepository.SORT_FAVORITES, ListRepository.ORDER_HISTORY, R.string.home_title_favorites)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before anything reads binding or buttonBar.
        binding = Binding(inflater.inflate(R.layout.home_fragment, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = Adapter(this)
        this.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        pullToRefresh = binding.swipeRefreshLayout
        binding.swipeRefreshLayout.onPullConfirmed = PullConfirmedFunction(this)
        // The text is restored before the listener is added, so restoring it does not call
        // setSearchText again.
        binding.searchText.setText(viewModel.searchText.value)
        binding.searchText.doAfterTextChanged { viewModel.setSearchText(it?.toString()) }

        val backPressedCallback = BackPressedCallback(this)
        // Tied to viewLifecycleOwner, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // The menu provider is active only while the view is RESUMED.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // The home's buttons, through MenuDispatch: the history popup (8) and the menu (7).
        binding.buttonBar.setButtons(ButtonList(Gravity.BOTTOM, Gravity.BOTTOM,
            ButtonInfo(8, 0, R.string.home_title_history, 0, true), ButtonInfo(7, R.drawable.ic_more, R.string.button_more, 0, true)))
        // MenuDispatch gets the clicked view and its id, 8 or 7.
        binding.buttonBar.setOnClickListener { MenuDispatch.handleClick(requireActivity(), it, it.id) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Leaving STARTED cancels every collector below; the next start launches them again,
            // so each flow is collected afresh.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectItems() }
                // collectLatest cancels an unfinished updateListItems when a newer pendingIds
                // value arrives.
                launch { viewModel.pendingIds.collectLatest { updateListItems(it.rows) } }
                launch {
                    viewModel.items.collectLatest {
                        // The empty view shows exactly when the current list has no rows.
                        binding.listViewEmpty.visibility = if (it.rows.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
                launch { collectTitle() }
                launch { collectSubtitle() }
                launch { collectRefreshState() }
                launch {
                    // The spinner follows the background check; the table is read again when it ends.
                    var running = false
                    // running is local to this collector, so it starts false again on each
                    // restart.
                    toolbarTitle.refreshState.collectLatest {
                        binding.swipeRefreshLayout.isRefreshing = it
                        // A reload happens only on a true-to-false change. The values false, true,
                        // false reload once, on the last one. A check that ended while the view
                        // was stopped causes no reload, because the first value after the restart
                        // meets running == false.
                        if (running && !it) {
                            viewModel.reload()
                        }
                        running = it
                    }
                }
                // The loading state sets both the back callback and the edit mode.
                launch { observeLoadingState(backPressedCallback) }
                launch { observeMessages() }
                launch { observeThreads() }
                launch { observeTicks() }
                launch { observeUnreadCount() }
                launch { observeAutoCheck() }
                // Every change of the checked keys rebinds all rows, so their activated state
                // follows.
                launch { viewModel.selection.checkedKeys.collectLatest { adapter.notifyDataSetChanged() } }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Clears only the FLAG_STOPPED bit: flags 2 becomes 0, and any other bits are kept.
        flags = flags and FLAG_STOPPED.inv()
    }

    override fun onResume() {
        super.onResume()
        // The gesture layer (the root), as the list screens' (ListFragmentBase.populateMenu) has the
        // list's top and bottom; read again on every resume, so changed gestures apply on return.
        val gestures = GestureSettings.getInstance(requireContext())
        // Assumes the root of home_fragment is a GestureLayout; any other root makes this cast
        // throw.
        val layer = binding.root as GestureLayout
        // Cleared first, so repeated resumes do not pile up hints.
        layer.hints.clear()
        layer.addHint(R.id.first_message, gestures.gestureTop, R.string.gesture_top)
            .addHint(R.id.last_message, gestures.gestureBottom, R.string.gesture_bottom)
        // The listener consumes every gesture (it returns true), including ids other than the two
        // handled.
        layer.setOnGestureListener { _, id, _ ->
            val count = adapter?.itemCount ?: 0
            // With no adapter (the view is destroyed) or no rows, nothing scrolls, which also
            // keeps scrollToPosition off -1. With 5 rows, the bottom gesture scrolls to position
            // 4.
            if (count > 0 && (id == R.id.first_message || id == R.id.last_message)) {
                binding.recyclerView.scrollToPosition(if (id == R.id.first_message) 0 else count - 1)
            }
            true
        }
    }

    override fun onStop() {
        // The bit is set before super.onStop.
        flags = flags or FLAG_STOPPED
        super.onStop()
    }

    override fun onDestroyView() {
        // Cleared so nothing outlives the view; updateEditMode and the gesture listener use safe
        // calls on these.
        pullToRefresh = null
        adapter = null
        super.onDestroyView()
    }

    /** Asked by the pull-to-refresh view when the user lets go: starts the check of the favourites. */
    fun onPullConfirmed(view: PullToRefreshView, state: PullToRefreshView.PullState): Boolean =
        state == PullToRefreshView.PullState.RELEASED && viewModel.refresh(requireContext())

    /** While rows are being checked the list cannot be pulled. */
    fun updateEditMode(editing: Boolean) {
        // refreshing is read once here, not observed. The pull is enabled only when neither
        // editing nor refreshing.
        pullToRefresh?.isEnabled = !editing && !viewModel.refreshing.value
        adapter?.notifyDataSetChanged()
        // Makes onPrepareMenu run again, so homeRemoveFavorites shows or hides with the selection
        // mode.
        requireActivity().invalidateOptionsMenu()
    }

    /** Shows the unread posts of the history on the check-all button. */
    fun unreadCountCollector(): suspend (Int) -> Unit = { count -> updateButtonText(count) }

    fun onRowClick(row: Board) {
        val selection = viewModel.selection
        // In selection mode a tap toggles the row's id: keys {3, 5} and a tap on row 5 give {3}.
        if (selection.selecting.value) {
            val keys = selection.checkedKeys.value
            selection.checkedKeys.value = if (row.id in keys) keys - row.id else keys + row.id
            return
        }
        val url = viewModel.threadUrl(row)
        // A row without a URL only shows a toast.
        if (url == null) {
            ToastHelper.show(requireContext(), getString(R.string.home_no_url), Toast.LENGTH_SHORT)
            return
        }
        MateApplication.openThread(requireActivity(), null, 0, row.id, url)
    }

    fun onRowLongClick(row: Board): Boolean {
        val selection = viewModel.selection
        // A long press always checks its row: adding to a set leaves an already checked row
        // checked.
        selection.selecting.value = true
        selection.checkedKeys.value = selection.checkedKeys.value + row.id
        // Returning true consumes the long press, so no click follows it.
        return true
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.home_fragment, menu)
        }

        override fun onPrepareMenu(menu: Menu) {
            // The remove item is shown only in selection mode.
            menu.findItem(R.id.homeRemoveFavorites)?.isVisible = viewModel.selection.selecting.value
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            val vm = viewModel
            // Read once per selection. Switching the list keeps the current sort index, and
            // changing the order keeps the current list.
            val key = vm.listRequestKey()
            when (menuItem.itemId) {
                R.id.homeBoardList -> MateApplication.openBoardList(requireActivity())
                R.id.homeListFavorites -> vm.showList(ListRepository.SORT_FAVORITES, key.sortIndex, R.string.home_title_favorites)
                R.id.homeListHistory -> vm.showList(ListRepository.SORT_HISTORY, key.sortIndex, R.string.home_title_history)
                R.id.homeListUnread -> vm.showList(ListRepository.SORT_UNREAD, key.sortIndex, R.string.home_title_unread)
                R.id.homeOrderHistory -> vm.setSort(key.sortId, ListRepository.ORDER_HISTORY)
                R.id.homeOrderTitle -> vm.setSort(key.sortId, ListRepository.ORDER_TITLE)
                R.id.homeOrderUnread -> vm.setSort(key.sortId, ListRepository.ORDER_UNREAD)
                R.id.homeOrderRating -> vm.setSort(key.sortId, ListRepository.ORDER_RATING)
                R.id.homeOrderNewest -> vm.setSort(key.sortId, ListRepository.ORDER_NEWEST)
                R.id.homeRemoveFavorites -> {
                    val checked = vm.selection.checkedKeys.value
                    // Only rows in the current list that are both checked and favourites are set
                    // to rating 0. Checked ids missing from the current rows are ignored.
                    vm.items.value.rows.filter { it.id in checked && it.isFavorite }.forEach { vm.setRating(it, 0) }
                    // Selection mode ends and the checks are cleared in any case.
                    vm.selection.selecting.value = false
                    vm.selection.checkedKeys.value = emptySet()
                }
                else -> return false
            }
            return true
        }
    }

    companion object {
        /**
         * A bit in flags, set in onStop and cleared in onStart.
         */
        const val FLAG_STOPPED = 2
    }
}

private val DIFF = object : DiffUtil.ItemCallback<Board?>() {
    // Rows are the same item when their ids match. Contents use data-class equality, so any
    // changed field, such as readCount, rebinds the row.
    override fun areItemsTheSame(oldItem: Board, newItem: Board): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Board, newItem: Board): Boolean = oldItem == newItem
}
