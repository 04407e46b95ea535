/*
 * Builds the log search form and result list in code, without a layout file, and ties them to
 * SearchFragmentViewModel. The widgets start from the view model's form state. search() copies
 * what they show now into that state and hands it to the view model, which runs the search and
 * publishes results and errors. While the view is at least STARTED, two collectors feed results to
 * the adapter and show either the empty-result text or an error. View references are dropped in
 * onDestroyView, and search() falls back to the stored form whenever they are null.
 */
package jp.lorvavan.a2chMate.feature.logsearch

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.activity.ResListActivity
import kotlinx.coroutines.launch

/**
 * The log search screen: the query with its options (ignore case, regular expression, thread
 * titles only), then the matching threads and posts; tapping one opens it.
 */
class SearchFragment : Fragment() {
    /**
     * Scoped to the fragment, so the form and the results outlive the view being rebuilt.
     */
    val viewModel: SearchFragmentViewModel by viewModels()

    /**
     * Null while no view exists, like the other widget fields below.
     */
    var queryView: EditText? = null
    private var ignoreCaseView: CheckBox? = null
    private var regexpView: CheckBox? = null
    private var threadOnlyView: CheckBox? = null
    private var messageView: TextView? = null
    var listView: RecyclerView? = null
    private val adapter = ResultAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // Read once while the view is built; later changes to the form don't update the widgets.
        val form = viewModel.form.value
        val query = EditText(context)
        query.setSingleLine()
        query.imeOptions = EditorInfo.IME_ACTION_SEARCH
        query.setText(form.query)
        // Handles both the IME search action and a hardware Enter key; event can be null, hence
        // the safe call.
        query.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                search()
                true
            } else {
                false
            }
        }
        root.addView(query)
        val options = LinearLayout(context)
        ignoreCaseView = CheckBox(context).also {
            it.setText(R.string.log_search_ignore_case)
            it.isChecked = form.ignoreCase
            options.addView(it)
        }
        regexpView = CheckBox(context).also {
            it.setText(R.string.log_search_regexp)
            it.isChecked = form.regexp
            options.addView(it)
        }
        threadOnlyView = CheckBox(context).also {
            it.setText(R.string.log_search_thread_only)
            it.isChecked = form.threadOnly
            options.addView(it)
        }
        root.addView(options)
        val message = TextView(context)
        message.visibility = View.GONE
        root.addView(message)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Height 0 with weight 1 makes the list fill the space left under the form.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        queryView = query
        messageView = message
        listView = list
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.results.collect { results ->
                        adapter.setResults(results.orEmpty())
                        // Null results mean no search has finished, so no message is shown; an
                        // empty list shows searchEmpty, and a non-empty list hides the message.
                        showMessage(if (results != null && results.isEmpty()) getString(R.string.searchEmpty) else null)
                    }
                }
                // A null error leaves the current message in place, so only the next results
                // update clears it.
                launch { viewModel.error.collect { if (it != null) showMessage(it) } }
            }
        }
        // Runs at once only on a fresh creation whose form already holds a query, such as one
        // passed in the fragment's arguments. A restored view keeps the view model's results
        // instead.
        if (savedInstanceState == null && viewModel.form.value.query.isNotEmpty()) {
            search()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these keeps the destroyed views from being held, while the adapter and view
        // model stay.
        queryView = null
        ignoreCaseView = null
        regexpView = null
        threadOnlyView = null
        messageView = null
        listView = null
    }

    /** Runs the search with what the form shows now. */
    fun search() {
        val form = viewModel.form.value
        // ignoreCase and caseSensitive both come from one checkbox, so they stay opposite: checked
        // gives ignoreCase true and caseSensitive false. name, mail, header, body and newestFirst
        // are carried over from the stored form.
        viewModel.search(
            form.copy(
                query = queryView?.text?.toString() ?: form.query,
                ignoreCase = ignoreCaseView?.isChecked ?: form.ignoreCase,
                caseSensitive = !(ignoreCaseView?.isChecked ?: form.ignoreCase),
                regexp = regexpView?.isChecked ?: form.regexp,
                threadOnly = threadOnlyView?.isChecked ?: form.threadOnly,
            )
        )
    }

    private fun showMessage(text: String?) {
        messageView?.let {
            it.text = text
            it.visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }

    private fun open(url: String) {
        val intent = Intent(requireContext(), ResListActivity::class.java)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private inner class ResultAdapter : RecyclerView.Adapter<ResultHolder>() {
        private var results: List<SearchFragmentViewModel.Result> = emptyList()

        fun setResults(results: List<SearchFragmentViewModel.Result>) {
            this.results = results
            // Each update redraws the whole list.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = results.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder {
            val view = TextView(parent.context)
            view.setPadding(24, 16, 24, 16)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ResultHolder(view)
        }

        override fun onBindViewHolder(holder: ResultHolder, position: Int) {
            val result = results[position]
            holder.result = result
            // A thread shows its count only when above zero, e.g. "Title (3)"; title-only matches
            // carry 0 hits and show the bare title.
            holder.text.text = when (result) {
                is SearchFragmentViewModel.Result.Thread -> result.title + if (result.hits > 0) " (" + result.hits + ")" else ""
                is SearchFragmentViewModel.Result.Post -> result.number.toString() + " " + result.header + "\n" + result.text
            }
        }
    }

    private inner class ResultHolder(val text: TextView) : RecyclerView.ViewHolder(text) {
        var result: SearchFragmentViewModel.Result? = null

        /**
         * Set once per holder; the listener reads result at click time, so it follows whichever
         * row the holder is bound to.
         */
        init {
            text.setOnClickListener {
                when (val r = result) {
                    is SearchFragmentViewModel.Result.Thread -> open(r.threadUrl)
                    is SearchFragmentViewModel.Result.Post -> open(r.postUrl)
                    // A holder that was never bound ignores taps.
                    null -> Unit
                }
            }
        }
    }
}
