package jp.lorvavan.a2chMate.feature.resedit

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Html
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import o.MateApplication

/**
 * The post editor's state: the thread (reply) or board (new thread) it writes to, the form's
 * locks and labels, and the one-shot events and actions the fragment carries out. The arguments
 * are ResEditActivity's: the URL under "_data", "isDialog", and the intent's extras (EXTRA_TEXT:
 * an opening text).
 */
class ResEditFragmentViewModel @Inject constructor(
    application: Application,
    val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    /** Reply to a thread, or start a new thread on a board. */
    enum class Mode { Res, Thread }

    enum class InputField { Name, Mail }

    sealed class Action {
        object OnClickSubmit : Action()
    }

    sealed class Event {
        object ClearText : Event()
        class ShowMessage(val message: CharSequence, val extra: String? = null) : Event()
        class Launch(val input: Intent) : Event()
        class ShowItems(val items: List<Any>, val listener: DialogInterface.OnClickListener?) : Event()
        class ShowText(val content: Text) : Event()
        class SetInput(val field: InputField, val text: String) : Event()
    }

    class Text(val text: CharSequence)

    /** Whether a thread still takes posts: isEmpty = no text yet, isStopped = at its limit. */
    data class PostState(val isEmpty: Boolean, val isStopped: Boolean)

    /** The status panel under the form (an icon and a line of text, with a progress while loading). */
    data class PanelState(
        val isVisible: Boolean = false,
        val isLoading: Boolean = false,
        val imageUrl: String? = null,
        val text: CharSequence? = null,
    )

    /** One-shot values: each goes to one collector, in order; post never suspends. */
    class EventFlow<T> : Flow<T> {
        private val channel = Channel<T>(Channel.UNLIMITED)

        fun post(value: T) {
            channel.trySend(value)
        }

        override suspend fun collect(collector: FlowCollector<T>) {
            channel.receiveAsFlow().collect(collector)
        }
    }

    val app: Application get() = getApplication()

    val context: Context get() = getApplication()

    val urlInfo: BBSUrlInfo? = BBSUrlInfo.parse(savedStateHandle.get<String>("_data"))

    val mode: Mode = if (urlInfo?.threadId == null) Mode.Thread else Mode.Res

    val isDialog: Boolean = savedStateHandle.get<Boolean>("isDialog") == true

    /** Whether the editor takes back-key input (onBackPressedInputDelegate). */
    var isBackInputEnabled: Boolean = true

    val events = EventFlow<Event>()

    val actions = EventFlow<Action>()

    /** The post in progress (the running task), null when none. */
    val postingState = MutableStateFlow<Any?>(null)

    val busy = MutableStateFlow(false)

    val isNoticeVisible = MutableStateFlow(false)

    val panelState = MutableStateFlow(PanelState())

    /** Non-null while the form is locked (the text says why): subject, name and body take no input. */
    val lockMessage = MutableStateFlow<String?>(null)

    val hideButton = MutableStateFlow(false)

    val checkBoxChecked = MutableStateFlow(false)

    /** The subject field's hint: the new-thread form's title. */
    val subjectHint: Flow<String?> = flowOf(if (mode == Mode.Thread) "\u30b9\u30ec\u30c3\u30c9\u30bf\u30a4\u30c8\u30eb" else null)

    /** 0 = the board's own form, 2 = UPLIFT. */
    val writeMode = MutableStateFlow(0)

    /** The write button's label (and the dialog header's). */
    val headerText: Flow<String> = ResEditFragmentViewModelWriteLabelFlow(writeMode, this)

    val title: Flow<String> =
        flowOf(if (mode == Mode.Res) "\u30ec\u30b9\u3092\u66f8\u304d\u8fbc\u3080" else "\u65b0\u898f\u30b9\u30ec\u30c3\u30c9")

    /** Files to attach, from the pickers and drops. */
    val pendingAttachments = EventFlow<List<Uri>>()

    /** Answers of the clear-body confirmation. */
    val clearBodyResults = EventFlow<Boolean>()

    private val uriHandler = Channel<List<Uri>>(Channel.UNLIMITED)

    private val intentHandler = Channel<Intent>(Channel.UNLIMITED)

    private val names = MutableStateFlow("")

    init {
        viewModelScope.launch { collectClearBodyResults() }
        viewModelScope.launch { uriHandler.receiveAsFlow().collect { pendingAttachments.post(it) } }
        viewModelScope.launch { intentHandler.receiveAsFlow().collect { events.post(Event.Launch(it)) } }
    }

    /** The mail field decides the sage box: "sage" checks it. */
    fun updateMail(mail: String?) {
        checkBoxChecked.value = mail?.trim().equals("sage", ignoreCase = true)
    }

    fun updateName(name: String?) {
        names.value = name ?: ""
    }

    /** The sage box stands in for the mail field on boards whose form has one. */
    fun isCheckBoxVisible(): Boolean = mode == Mode.Res && urlInfo?.type != BBSUrlInfo.TYPE_TALK

    fun isTalkAccount(): Boolean = urlInfo?.type == BBSUrlInfo.TYPE_TALK

    fun onClickSubmit() {
        actions.post(Action.OnClickSubmit)
    }

    fun onClearBodyDialogResult(clear: Boolean) {
        if (clear) {
            events.post(Event.ClearText)
        }
    }

    /** Clears the board cookies the posting client keeps (after the user confirmed). */
    fun onClearCookieResult(clear: Boolean) {
        if (clear) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null)
            MateApplication.getFullscreenAd().resetSession()
            events.post(Event.ShowMessage("Cookie\u3092\u524a\u9664\u3057\u307e\u3057\u305f"))
        }
    }

    /** A server's answer as text: its HTML tags dropped. */
    fun formatMessage(message: String?): CharSequence =
        Html.fromHtml(message ?: "", Html.FROM_HTML_MODE_LEGACY).toString().trim()

    companion object {
        @JvmStatic
        fun nameFlow(viewModel: ResEditFragmentViewModel): Flow<String> = viewModel.names

        @JvmStatic
        fun currentName(viewModel: ResEditFragmentViewModel): String = viewModel.names.value

        @JvmStatic
        fun getUriHandler(viewModel: ResEditFragmentViewModel): Channel<List<Uri>> = viewModel.uriHandler

        @JvmStatic
        fun getIntentHandler(viewModel: ResEditFragmentViewModel): Channel<Intent> = viewModel.intentHandler
    }
}
