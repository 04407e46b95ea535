package jp.lorvavan.a2chMate.ui.threadlist

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.activity.ResListActivity
import kotlinx.coroutines.launch
import o.SearchHistory
import o.ThreadListEvent

/**
 * A board's thread list: each thread's title and post count, marked new or with the posts added
 * since the previous list; tapping a thread opens it, pulling down reloads, the menu sorts, the
 * search field above the list keeps the titles that have all its words (the words go into the
 * search bars' history, SearchHistory.Store, offered again as the field's suggestions). The arguments are the intent's (see
 * [ThreadListViewModel]).
 */
class ThreadListFragment : Fragment() {
    val viewModelLazy: Lazy<ThreadListViewModel> = viewModels()
    val viewModel: ThreadListViewModel get() = viewModelLazy.value

    private val adapter = RowAdapter()
    var listView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var messageView: TextView? = null
    var searchField: AutoCompleteTextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val message = TextView(context)
        message.visibility = View.GONE
        message.setPadding(24, 24, 24, 24)
        root.addView(message, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val search = AutoCompleteTextView(context)
        search.setSingleLine()
        search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        search.setHint(R.string.thread_list_search_hint)
        search.threshold = 1
        search.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line,
            SearchHistory.Store.get(context).let { SearchHistory.Store.getAll() }))
        search.setText(viewModel.searchText.value)
        search.setOnEditorActionListener { v, _, _ ->
            searchTitles(v.text.toString())
            true
        }
        root.addView(search, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val refresh = SwipeRefreshLayout(context)
        refresh.addView(list)
        refresh.setOnRefreshListener { viewModel.load(true) }
        root.addView(refresh, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        listView = list
        refreshLayout = refresh
        messageView = message
        searchField = search
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addMenuProvider(SortMenu(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { threadListFragmentSuspend13() }
                launch {
                    viewModel.rows.collect { rows ->
                        if (rows != null) {
                            adapter.setRows(rows)
                            messageView?.let {
                                it.setText(R.string.thread_list_empty)
                                it.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }
                launch { viewModel.loading.collect { refreshLayout?.isRefreshing = it } }
                launch { viewModel.titleText.collect { title -> if (title != null) activity?.title = title } }
            }
        }
        if (savedInstanceState == null) {
            viewModel.load(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
        refreshLayout = null
        messageView = null
        searchField = null
    }

    /** Keeps the titles with every word of [text] (none: all); the words go into the search bars' history. */
    fun searchTitles(text: String) {
        viewModel.setSearch(text)
        SearchHistory.Store.get(requireContext())
        SearchHistory.Store.add(text)
    }

    /** Opens a thread as the app opens threads: its URL as the data, no bookmark. */
    fun openThread(url: String) {
        val intent = Intent(requireContext(), ResListActivity::class.java)
        intent.data = Uri.parse(url)
        intent.putExtra("disableAutoReload", false)
        intent.putExtra("setRating", -1)
        startActivity(intent)
    }

    private inner class SortMenu : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menu.add(Menu.NONE, MENU_RELOAD, Menu.NONE, R.string.thread_list_reload)
            menu.add(Menu.NONE, ThreadListViewModel.SORT_MOMENTUM, Menu.NONE, R.string.thread_list_sort_momentum)
            menu.add(Menu.NONE, ThreadListViewModel.SORT_CREATED, Menu.NONE, R.string.thread_list_sort_created)
            menu.add(Menu.NONE, ThreadListViewModel.SORT_ORDER, Menu.NONE, R.string.thread_list_sort_order)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                MENU_RELOAD -> viewModel.load(true)
                ThreadListViewModel.SORT_MOMENTUM, ThreadListViewModel.SORT_CREATED, ThreadListViewModel.SORT_ORDER ->
                    viewModel.changeSort(menuItem.itemId)
                else -> return false
            }
            return true
        }
    }

    private inner class RowAdapter : RecyclerView.Adapter<RowHolder>() {
        private var rows: List<ThreadListViewModel.Row> = emptyList()

        fun setRows(rows: List<ThreadListViewModel.Row>) {
            this.rows = rows
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val view = TextView(parent.context)
            view.setPadding(24, 20, 24, 20)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return RowHolder(view)
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val row = rows[position]
            holder.row = row
            holder.text.text = rowText(row)
        }
    }

    private inner class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text) {
        var row: ThreadListViewModel.Row? = null

        init {
            text.setOnClickListener { row?.let { openThread(it.threadUrl) } }
        }
    }

    /**
     * "[新] [keyword] title (count) +n": the mark for a new thread, the keyword its title hits, and
     * the posts added since last time.
     */
    private fun rowText(row: ThreadListViewModel.Row): CharSequence {
        val sb = SpannableStringBuilder()
        if (row.isNew) {
            sb.append(getString(R.string.thread_list_new))
            sb.setSpan(StyleSpan(Typeface.BOLD), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(' ')
        }
        row.keyword?.let { keyword ->
            // A keyword hit: the keyword in brackets before the title.
            val start = sb.length
            sb.append('[').append(keyword.keyword).append("] ")
            sb.setSpan(StyleSpan(Typeface.BOLD), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        sb.append(row.title).append(" (").append(row.count.toString()).append(')')
        if (row.newCount > 0) {
            val start = sb.length
            sb.append(" +").append(row.newCount.toString())
            sb.setSpan(StyleSpan(Typeface.BOLD), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sb
    }

    companion object {
        private const val MENU_RELOAD = 1

        /** Acts on one event of the view model: an error is shown above the list; Next loads that board. */
        fun handleEvent(fragment: ThreadListFragment, event: ThreadListEvent) {
            when (event) {
                is ThreadListEvent.Error -> fragment.messageView?.let {
                    it.text = event.message
                    it.visibility = View.VISIBLE
                }
                is ThreadListEvent.Next -> {
                    fragment.viewModel.boardUrl.value = event.next
                    fragment.viewModel.load(true)
                }
                ThreadListEvent.AdRemoved -> Unit
            }
        }
    }
}
