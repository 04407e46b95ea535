package jp.lorvavan.a2chMate.feature.resedit

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.lorvavan.a2chMate.util.DragAndDropPermissionsWrapper
import java.util.concurrent.CountDownLatch
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.Prefs
import jp.lorvavan.a2chMate.activity.ResEditActivity
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.task.AddKakikomiTxtTask
import jp.lorvavan.a2chMate.task.MyAsyncTask
import jp.lorvavan.a2chMate.task.PostResTask
import jp.lorvavan.a2chMate.task.PostThreadTask
import jp.lorvavan.a2chMate.task.ResultListener
import kotlinx.coroutines.launch
import o.ImageUploader
import o.PostData
import o.PostDataList
import o.PostDraft
import o.PostContent
import o.PostResult
import o.SearchEngine
import o.TextOptions
import o.ToastHelper
import o.UploadCallback

/**
 * The post editor: a reply to a thread, or a new thread on a board (ResEditActivity's fragment).
 * Submit posts through PostResTask / PostThreadTask (o.SearchEngine); the server's confirm and
 * input requests are answered in dialogs; attached images are uploaded and their links appended to
 * the body.
 */
class ResEditFragment : Fragment() {

    /** Holds the action bar the title goes to. */
    class ToolbarHost(val actionBar: ActionBar?)

    /** The header line of the dialog form. */
    class Header(val textView: android.widget.TextView)

    private val ownerLazy: Lazy<ViewModelStoreOwner> =
        lazy(LazyThreadSafetyMode.NONE, ResEditFragment3(ResEditFragment2(this)))

    val viewModel: ResEditFragmentViewModel by ViewModelLazy(
        ResEditFragmentViewModel::class,
        ResEditFragment1(ownerLazy),
        ResEditFragment5(this, ownerLazy),
        ResEditFragment4(ownerLazy)
    )

    private var bindingOrNull: ResEditFragmentBinding? = null

    val binding: ResEditFragmentBinding
        get() = bindingOrNull ?: throw IllegalStateException("view not created")

    /** Starts what the view model asks for (pickers); the files picked are attached. */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val uris = ArrayList<Uri>()
                val clip = data?.clipData
                if (clip != null) {
                    for (i in 0 until clip.itemCount) {
                        clip.getItemAt(i).uri?.let { uris.add(it) }
                    }
                } else {
                    data?.data?.let { uris.add(it) }
                }
                addDroppedUris(uris, true)
            }
        }

    var header: Header? = null

    val toolbar: ToolbarHost?
        get() = (activity as? AppCompatActivity)?.let { ToolbarHost(it.supportActionBar) }

    val app: Application?
        get() = activity?.application

    /** Set once a post went through. */
    var isSuccess = false

    private val dropPermissionHolder = DragAndDropPermissionsWrapper()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The unsent draft of this thread (a reply) or board (a new thread), kept in PostDataList. */
    private var draft: PostDraft? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.res_edit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ResEditFragmentBinding(view)
        bindingOrNull = binding
        if (viewModel.isDialog) {
            binding.headerText.isVisible = true
            header = Header(binding.headerText)
        }
        val state = viewModel.savedStateHandle
        val saved = openDraft()
        if (savedInstanceState == null && state.get<String>("body") == null) {
            // A draft left unsent for this thread comes back into the form, as in the older editor.
            saved?.let {
                binding.subject.setText(it.title)
                binding.nameEdit.setText(it.name)
                binding.mailEdit.setText(it.mail)
                binding.messageEdit.setText(it.body)
            }
            requireArguments().getString(Intent.EXTRA_TEXT)?.let { binding.messageEdit.setText(it) }
        } else {
            state.get<String>("subject")?.let { binding.subject.setText(it) }
            state.get<String>("name")?.let { binding.nameEdit.setText(it) }
            state.get<String>("mail")?.let { binding.mailEdit.setText(it) }
            state.get<String>("body")?.let { binding.messageEdit.setText(it) }
        }
        viewModel.updateName(binding.nameEdit.text.toString())
        updateMail(binding.mailEdit.text.toString())
        binding.nameEdit.addTextChangedListener(Watcher { viewModel.updateName(it) })
        binding.mailEdit.addTextChangedListener(Watcher { viewModel.updateMail(it) })
        binding.checkBox.setOnCheckedChangeListener { _, checked ->
            val sage = binding.mailEdit.text.toString().trim().equals("sage", ignoreCase = true)
            if (checked != sage) {
                binding.mailEdit.setText(if (checked) "sage" else "")
            }
        }
        binding.button.setOnClickListener { viewModel.onClickSubmit() }
        binding.messageEdit.setOnDragListener(ResEditDragListener(this))
        updateViewsForMode()
        ResEditFragment_init_lambda3_5_4(this).run()
        showAcornBar(view.findViewById<ViewGroup>(R.id.donguri_bar_frame)!!)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { ResEditFragment_init_lambda3_5_1(this@ResEditFragment) }
                launch { ResEditFragment_init_lambda3_5_5(this@ResEditFragment).run() }
                launch { ResEditFragment_init_lambda3_5_7(this@ResEditFragment).run() }
                launch { ResEditFragment_init_lambda3_5_8(this@ResEditFragment).run() }
                if (activity is ResEditActivity) {
                    launch { ResEditFragment_init_lambda3_5_9(this@ResEditFragment).run() }
                }
                launch { viewModel.panelState.collect(ResEditFragment_init_lambda3_5_10_1(this@ResEditFragment)) }
                launch { collectButtonEnable() }
                launch { collectButtonVisibility() }
                launch { collectChecked() }
                launch { collectHint() }
                launch { collectTextFlow() }
                launch { collectTitleFlow() }
            }
        }
    }

    /**
     * The acorn bar (layout donguri_bar, o.ThreadAcornBinding) over the form, as the first commit's
     * editor hosts it: the board's SETTING.TXT is read first (BoardSettingsCache), the bar shows
     * its BBS_ACORN level (hidden without one) and its button opens the donguri panel.
     */
    private fun showAcornBar(frame: ViewGroup) {
        val info = viewModel.urlInfo ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { o.BoardSettingsCache.getInstance().load(info.boardId) }
            val acorn = androidx.lifecycle.ViewModelProvider(this@ResEditFragment)[o.ThreadAcornViewModel::class.java]
            val bar = o.ThreadAcornBindingBase.inflate(layoutInflater, frame)
            bar.bindData(acorn)
            bar.lifecycleOwner = viewLifecycleOwner
            frame.addView(bar.root)
            acorn.pendingB.clicks.observe(viewLifecycleOwner, o.DonguriPanelClickListener(acorn, childFragmentManager))
        }
    }

    override fun onPause() {
        super.onPause()
        val binding = bindingOrNull ?: return
        val state = viewModel.savedStateHandle
        if (!isSuccess) {
            state["subject"] = binding.subject.text.toString()
            state["name"] = binding.nameEdit.text.toString()
            state["mail"] = binding.mailEdit.text.toString()
            state["body"] = binding.messageEdit.text.toString()
            saveDraft(binding)
        }
    }

    /** Loads the unsent draft for the editor's URL (null when there is none) and keeps one to save into. */
    private fun openDraft(): PostData? {
        val info = viewModel.urlInfo ?: return null
        val url = if (viewModel.mode == ResEditFragmentViewModel.Mode.Thread) info.boardUrl else info.url
        val saved = PostDataList.getInstance(requireContext()).findByUrl(url)
        draft = saved?.toPostDraft() ?: PostDraft().also {
            it.url = url
            it.title = ""
            it.name = ""
            it.mail = ""
        }
        return saved
    }

    /** Stores the form as the draft when it changed since the draft was loaded or last saved. */
    private fun saveDraft(binding: ResEditFragmentBinding) {
        val draft = draft ?: return
        if (draft.updateIfChanged(binding.subject.text.toString(), binding.nameEdit.text.toString(),
                binding.mailEdit.text.toString(), binding.messageEdit.text.toString())) {
            PostDataList.getInstance(requireContext()).putDraft(draft)
        }
    }

    /** Records the post that went through as sent (the post history), in place of its draft. */
    fun markSent(content: PostContent, confirmedUrl: String) {
        val draft = draft ?: return
        draft.updateIfChanged(content.subject ?: "", content.name, content.mail, content.body)
        val list = PostDataList.getInstance(requireContext())
        list.putDraft(draft)
        list.findByUrl(draft.url)?.let { list.replaceConfirmed(it, confirmedUrl) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingOrNull = null
        header = null
        dropPermissionHolder.releasePermissions()
    }

    fun showMessage(message: CharSequence, extra: String?) {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle(extra)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun updateMail(mail: String?) {
        viewModel.updateMail(mail)
    }

    fun setSubmitEnable(enabled: Boolean) {
        bindingOrNull?.button?.isEnabled = enabled && viewModel.postingState.value == null
    }

    fun addDroppedUris(uris: List<Uri>, appendToBody: Boolean) {
        attachFiles(uris, appendToBody)
    }

    /** Uploads the images and appends each link to the body; the status panel shows the progress. */
    fun attachFiles(uris: List<Uri>, appendToBody: Boolean) {
        if (uris.isEmpty()) {
            return
        }
        val info = viewModel.urlInfo ?: return
        val context = requireContext()
        for (uri in uris) {
            // Fails here (SecurityException / IllegalStateException) when the file can't be read.
            context.contentResolver.openInputStream(uri)?.close()
                ?: throw IllegalStateException(uri.toString())
        }
        val dest = if (viewModel.mode == ResEditFragmentViewModel.Mode.Res) info.url else info.boardUrl
        val panel = viewModel.panelState
        ImageUploader.getInstance(context).enqueue(dest, uris.toTypedArray(), TextOptions(), object : UploadCallback {
            override fun onProgress(done: Int, total: Int) {
                mainHandler.post {
                    panel.value = ResEditFragmentViewModel.PanelState(true, true, null, "$done / $total")
                }
            }

            override fun onError(message: String?) {
                mainHandler.post {
                    panel.value = ResEditFragmentViewModel.PanelState(true, false, null, message)
                }
            }

            override fun onComplete(link: String?) {
                mainHandler.post {
                    panel.value = ResEditFragmentViewModel.PanelState()
                    val body = bindingOrNull?.messageEdit ?: return@post
                    body.text.append("\n").append(link)
                }
            }
        })
    }

    /** Posts the form: a reply in Res mode, a new thread in Thread mode. */
    fun submit() {
        val info = viewModel.urlInfo ?: return
        if (viewModel.postingState.value != null) {
            return
        }
        val binding = bindingOrNull ?: return
        val message = binding.messageEdit.text.toString()
        if (message.isBlank()) {
            showMessage("\u672c\u6587\u304c\u3042\u308a\u307e\u305b\u3093", null)
            return
        }
        val subject = binding.subject.text.toString()
        val isThread = viewModel.mode == ResEditFragmentViewModel.Mode.Thread
        if (isThread && subject.isBlank()) {
            showMessage("\u30b9\u30ec\u30c3\u30c9\u30bf\u30a4\u30c8\u30eb\u304c\u3042\u308a\u307e\u305b\u3093", null)
            return
        }
        val content = PostContent(if (isThread) subject else null, binding.nameEdit.text.toString(),
            binding.mailEdit.text.toString(), message)
        val listener = ServerRequests(this)
        val callbacks = PostCallbacks(this, requireActivity(), info, content)
        val task = if (isThread) {
            PostThreadTask(0, info, content, SearchEngine.Network.AUTO, false, listener, callbacks)
        } else {
            PostResTask(0, info, content, null, SearchEngine.Network.AUTO, false, listener, callbacks)
        }
        viewModel.postingState.value = task
        viewModel.busy.value = true
        setSubmitEnable(false)
        task.bindLifecycle(this)
        task.execute()
    }

    /** The end of a post: the result goes to the form, a success closes the editor. */
    private class PostCallbacks(
        private val fragment: ResEditFragment,
        private val activity: Activity,
        private val info: BBSUrlInfo,
        private val content: PostContent,
    ) : MyAsyncTask.TaskCallbacks<Any>() {
        override fun onResult(result: Any?) {
            fragment.viewModel.postingState.value = null
            finishPosting(fragment)
            if (result == null || getBindingOrNull(fragment) == null) return
            val model = fragment.viewModel
            if (result is Exception) {
                val message = result.message ?: result.toString()
                model.events.post(ResEditFragmentViewModel.Event.ShowMessage(model.formatMessage(message)))
            } else if (result is PostResult) {
                if (result.success) {
                    ToastHelper.show(activity, "\u66f8\u304d\u8fbc\u307f\u307e\u3057\u305f", 0)
                    getBinding(fragment).body.setText("")
                    clearDraft(fragment)
                    fragment.markSent(content, result.resolveUrl(info)?.url ?: info.url)
                    if (Prefs.getBooleanPref(Prefs.kakikomiTxtEnable)) {
                        // The posting log (kakikomi.txt): what went out, where and when.
                        val url = result.resolveUrl(info)?.url ?: info.url
                        AddKakikomiTxtTask(AddKakikomiTxtTask.Entry(content.subject, url, content.name, content.mail,
                            content.body, System.currentTimeMillis()), object : ResultListener<Any>() {}).start()
                    }
                    fragment.isSuccess = true
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    model.events.post(ResEditFragmentViewModel.Event.ShowMessage(model.formatMessage(result.message)))
                }
            }
        }

        override fun onCancel() {
            fragment.viewModel.postingState.value = null
            finishPosting(fragment)
        }
    }

    /** The server's questions during a post, asked on the main thread while the post waits. */
    private class ServerRequests(private val fragment: ResEditFragment) : SearchEngine.ResultCallback {
        override fun onConfirm(message: String?, type: Int): Boolean = ask(message)

        override fun onInputRequest(message: String?): Boolean = ask(message)

        override fun onProgressMessage(message: String?) {
            fragment.mainHandler.post {
                fragment.viewModel.panelState.value =
                    ResEditFragmentViewModel.PanelState(message != null, message != null, null, message)
            }
        }

        private fun ask(message: String?): Boolean {
            val latch = CountDownLatch(1)
            var answer = false
            fragment.mainHandler.post {
                val context = fragment.context
                if (context == null) {
                    latch.countDown()
                    return@post
                }
                AlertDialog.Builder(context)
                    .setMessage(fragment.viewModel.formatMessage(message))
                    .setPositiveButton(android.R.string.ok) { _, _ -> answer = true }
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener { latch.countDown() }
                    .show()
            }
            latch.await()
            return answer
        }
    }

    private class Watcher(private val onChange: (String) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            onChange(s?.toString() ?: "")
        }
    }

    companion object {
        @JvmStatic
        fun accessViewModel(fragment: ResEditFragment): ResEditFragmentViewModel = fragment.viewModel

        @JvmStatic
        fun accessBinding(fragment: ResEditFragment): ResEditFragmentBinding = fragment.binding

        @JvmStatic
        fun accessPanelBinding(fragment: ResEditFragment): ResEditFragmentBinding.Panel? = fragment.bindingOrNull?.panel

        @JvmStatic
        fun getBinding(fragment: ResEditFragment): ResEditFragmentBinding = fragment.binding

        @JvmStatic
        fun getBindingOrNull(fragment: ResEditFragment): ResEditFragmentBinding? = fragment.bindingOrNull

        @JvmStatic
        fun getDropPermissionHolder(fragment: ResEditFragment): DragAndDropPermissionsWrapper = fragment.dropPermissionHolder

        /** Ends the posting state: the form takes a submit again. */
        @JvmStatic
        fun finishPosting(fragment: ResEditFragment) {
            fragment.viewModel.busy.value = false
            fragment.viewModel.panelState.value = ResEditFragmentViewModel.PanelState()
            fragment.setSubmitEnable(true)
        }

        /** Forgets the form kept for this editor (after a post went through). */
        @JvmStatic
        fun clearDraft(fragment: ResEditFragment) {
            val state = fragment.viewModel.savedStateHandle
            state.remove<String>("subject")
            state.remove<String>("body")
        }

        /** A byte count as the settings show it (e.g. "1.2 MB"). */
        @JvmStatic
        fun formatSize(context: Context, size: Long): String = Formatter.formatShortFileSize(context, size)
    }
}
