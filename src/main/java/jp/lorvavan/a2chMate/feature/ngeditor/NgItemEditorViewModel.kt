/*
 * Backs the NG item editor dialog. It keeps the item being edited in SavedStateHandle under
 * "item". From that item it derives labels, validation, save eligibility and regex timing
 * feedback. When saved, the item is written into the NGWord list for args.kind. Every setter
 * copies the current item and writes it back to the handle, which re-emits itemState and so
 * re-runs each derived flow. save and delete report through result, and while validationError is
 * collected, any change to the item clears an earlier Result.Error.
 */
package jp.lorvavan.a2chMate.feature.ngeditor

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.inmobi.media.core.config.models.TelemetryConfig
import common.BackgroundTasks
import common.HttpClients
import common.MatchType
import o.NgType as NgKind
import common.NgShareUrls
import o.ToastHelper as Toasts
import javax.inject.Inject
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.client.BoardID
import jp.lorvavan.a2chMate.ng.NGWord
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import okhttp3.Request
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class NgItemEditorViewModel @Inject constructor(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Must be put into the handle under "args" before construction; the !! throws otherwise.
     */
    val args: NgItemEditorDialogArgs = savedStateHandle["args"]!!

    // --- static state ---

    val matchTypes: List<MatchType> = buildList {
        // TEXT is always offered; REGEXP and ANCHOR are added only when the kind's regexp / anchor
        // properties allow them, so the list holds one to three entries.
        add(MatchType.TEXT)
        if (args.kind.regexp) add(MatchType.REGEXP)
        if (args.kind.anchor) add(MatchType.ANCHOR)
    }

    /**
     * The when has no else, so each NgKind needs its own branch here.
     */
    val labelResId: Int = when (args.kind) {
        NgKind.WORD -> R.string.ng_edit_dialog_label_word
        NgKind.ID -> R.string.ng_edit_dialog_label_id
        NgKind.NAME -> R.string.ng_edit_dialog_label_name
        NgKind.THREAD -> R.string.ng_edit_dialog_label_thread
        NgKind.BE -> R.string.ng_edit_dialog_label_be
        NgKind.IMAGE -> R.string.ng_edit_dialog_label_image
    }

    // --- mutable state (NGItem stored in SavedStateHandle) ---

    val itemState: StateFlow<NGItem> = run {
        // A new item starts from the default match type and the remembered rensa / toumei settings.
        var item = NGItem.fromWordItem(args.item)
        // Defaults apply only when args.flag is set. Bits 0x70 hold the match type, so an item
        // with none of them is given TEXT (0x10). The preference checks only ever set bits, never
        // clear them, and toumei (0x1) is considered only for WORD, NAME and ID.
        if (args.flag) {
            if (item.flags and 0x70 == 0) {
                item = item.copy(flags = item.flags and 0x70.inv() or 0x10)
            }
            if (Prefs.getBoolean(Prefs.ngRensaDefault)) {
                item = item.copy(flags = (item.flags and 0x8.inv()) or 0x8)
            }
            if (args.kind in listOf(NgKind.WORD, NgKind.NAME, NgKind.ID)) {
                if (Prefs.getBoolean(Prefs.ngToumeiDefault)) {
                    item = item.copy(flags = (item.flags and 0x1.inv()) or 0x1)
                }
            }
        }
        // getStateFlow uses item only when "item" is absent, so after process recreation the saved
        // edit wins over these freshly computed defaults.
        savedStateHandle.getStateFlow("item", item)
    }

    // --- derived observable state ---

    val labelResFlow: Flow<Int> = itemState.map { item ->
        when {
            // Order matters: BE overrides everything, then the anchor bit, then regex. For
            // example, a BE item with 0x40 set still shows the BE label.
            args.kind == NgKind.BE -> R.string.ng_edit_dialog_label_be_image
            item.flags and 0x40 != 0 -> R.string.ng_edit_dialog_label_posting_anchor
            item.isRegex() -> R.string.ng_edit_dialog_label_regex
            else -> R.string.ng_edit_dialog_label_norma
        }
    }

    val validationError: Flow<String?> = itemState.map { item ->
        // Editing clears a previous save error.
        if (_result.value is Result.Error) {
            _result.value = null
        }
        // Decodes the match-type bits; a value with no bit or several bits, such as 0x30, falls
        // back to TEXT and passes validation.
        val matchType = when (item.flags and 0x70) {
            0x20 -> MatchType.REGEXP
            0x40 -> MatchType.ANCHOR
            else -> MatchType.TEXT
        }
        when (matchType) {
            MatchType.TEXT -> null
            MatchType.REGEXP -> try {
                Pattern.compile(item.pattern)
                null
            } catch (e: PatternSyntaxException) {
                // Keeps only the text before the first colon of the exception message, or the
                // whole message when it has no colon.
                var message = e.message.toString()
                val i = message.indexOf(':')
                if (i != -1) message = message.substring(0, i)
                "正規表現エラー: $message"
            }
            MatchType.ANCHOR -> try {
                when {
                    // Empty input yields no error here, but canSave still blocks it. "7" passes,
                    // "3" gives the at-least-5 message, and "abc" throws NumberFormatException,
                    // giving the enter-a-number message.
                    item.pattern.length == 0 -> null
                    item.pattern.toInt(10) >= 5 -> null
                    else -> "アンカ数は5以上の数字を入力してください"
                }
            } catch (e: Exception) {
                "数字を入力してください"
            }
        }
    }

    sealed class Feedback {
        data object NotRegex : Feedback()
        data class Message(val message: String) : Feedback()
    }

    /**
     * transformLatest cancels a running timing check as soon as the item changes. The upstream
     * stays active for 5 s after the last collector leaves and starts as NotRegex.
     */
    val feedback: StateFlow<Feedback> = itemState
        .transformLatest { item -> emitAll(regexCheck(item)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Feedback.NotRegex)

    val canSave: Flow<Boolean> = combineCanSave()

    // --- one-shot events ---

    sealed class Result {
        object Saved : Result()
        data class Error(val message: String) : Result()
    }
    /**
     * Holds the outcome of save or delete; null means no outcome yet.
     */
    private val _result = MutableStateFlow<Result?>(null)
    val result: StateFlow<Result?> = _result.asStateFlow()

    private fun combineCanSave(): Flow<Boolean> =
        combine(validationError, itemState) { error, item ->
            error == null && if (args.kind == NgKind.ID) item.pattern.length > 0 else !item.pattern.isBlank()
        }

    // --- mutations -> savedStateHandle["item"] ---

    fun setEnabled(enabled: Boolean) = updateFlags(0x4, !enabled)
    fun setMatchType(matchType: MatchType) {
        val flag = when (matchType) {
            MatchType.TEXT -> 0x10
            MatchType.REGEXP -> 0x20
            MatchType.ANCHOR -> 0x40
        }
        // Clears all three match-type bits before setting one, keeping them mutually exclusive.
        // For example, flags 0x15 become 0x25 for REGEXP.
        updateFlags(0x70, flag, true)
    }
    fun setRensaEnabled(enabled: Boolean) = updateFlags(0x8, 0x8, enabled)
    fun setToumeiEnabled(enabled: Boolean) = updateFlags(0x1, enabled)
    fun setBoard(boardId: BoardID?) {
        val item = itemState.value
        savedStateHandle["item"] = item.copy(key = boardId?.toString())
    }
    fun setPattern(pattern: String) {
        val item = itemState.value
        savedStateHandle["item"] = item.copy(pattern = pattern)
    }
    fun setBit512(enabled: Boolean) = updateFlags(0x200, enabled)
    fun setBit128(enabled: Boolean) = updateFlags(0x80, enabled)
    fun setBit256(enabled: Boolean) = updateFlags(0x100, enabled)

    /**
     * Clears the mask bits, then ORs in flag only when extra is true, so a false extra leaves
     * every mask bit cleared.
     */
    private fun updateFlags(mask: Int, flag: Int, extra: Boolean) {
        val item = itemState.value
        val newFlags = (item.flags and mask.inv()) or if (extra) flag else 0
        savedStateHandle["item"] = item.copy(flags = newFlags)
    }

    /**
     * Sets or clears the mask bits as a whole. setEnabled passes !enabled, so bit 0x4 is set while
     * the item is disabled.
     */
    private fun updateFlags(mask: Int, set: Boolean) {
        val item = itemState.value
        val newFlags = (item.flags and mask.inv()) or if (set) mask else 0
        savedStateHandle["item"] = item.copy(flags = newFlags)
    }

    // --- save / delete ---

    fun save() {
        RoidonApp.getRoidonApp(application)
        // The NG word list for this kind is obtained through RoidonApp's dispatch entry.
        val first = TelemetryConfig.LoggingConfig.e()
        val second = TelemetryConfig.LoggingConfig.e()
        val third = TelemetryConfig.LoggingConfig.e()
        val ng = RoidonApp.dispatch(
            342716011, TelemetryConfig.LoggingConfig.e(), second, first, third, -342716006,
            arrayOf<Any?>(args.kind),
        ) as NGWord
        // The add branch runs when args.flag is set, the edit branch otherwise.
        val item = itemState.value
        val wordItem = item.toWordItem()
        val list = ng.items
        if (args.flag) {
            // Any entry that isSame as the new item rejects the add with an error and leaves the
            // list untouched.
            val index = list.indexOfFirst { it.isSame(wordItem) }
            if (index != -1) {
                _result.value = Result.Error("すでに登録されています")
                return
            }
            // A null first argument adds a fresh entry stamped with the current time.
            ng.update(null, NGWord.Item(wordItem.word, wordItem.flags, System.currentTimeMillis(), wordItem.board))
            Toasts.show(application, application.getString(R.string.ng_edit_dialog_word_added, wordItem.word), 0)
            // The item's rensa (0x8) and toumei (0x1) bits become the defaults that itemState
            // applies to the next new item; prefs are written only when they differ.
            if (args.kind.rensa) {
                val rensa = Prefs.getBoolean(Prefs.ngRensaDefault)
                val newRensa = (wordItem.flags.toInt() and 0x8) != 0
                if (rensa != newRensa) Prefs.setBoolean(Prefs.ngRensaDefault, newRensa)
            }
            if (args.kind.toumei) {
                val toumei = Prefs.getBoolean(Prefs.ngToumeiDefault)
                val newToumei = (wordItem.flags.toInt() and 1) != 0
                if (toumei != newToumei) Prefs.setBoolean(Prefs.ngToumeiDefault, newToumei)
            }
            // The server is told of the addition only for a board-bound ID that needsBoardFilter
            // accepts, and only when the saved item isSame as the one the dialog opened with.
            if (needsBoardFilter() && args.item.isSame(wordItem)) {
                syncToServer(wordItem.word, true)
            }
        } else {
            val originalIndex = list.indexOfFirst { it.isSame(args.item) }
            val newIndex = list.indexOfFirst { it.isSame(wordItem) }
            // An edit counts as a duplicate only if it matches an entry other than the one being
            // edited. With the original at index 2, a match at 5 is rejected, while a match at 2
            // or no match proceeds.
            if (newIndex != originalIndex && newIndex != -1) {
                _result.value = Result.Error("すでに登録されています")
                return
            }
            ng.update(args.item, wordItem)
        }
        // Marks the shared NG list state as changed, then reports Saved; both early returns skip
        // this.
        RoidonApp.ngListState().get().changed = true
        _result.value = Result.Saved
    }

    fun delete() {
        RoidonApp.getRoidonApp(application)
        val first = TelemetryConfig.LoggingConfig.e()
        val second = TelemetryConfig.LoggingConfig.e()
        val third = TelemetryConfig.LoggingConfig.e()
        val ng = RoidonApp.dispatch(
            342716011, TelemetryConfig.LoggingConfig.e(), second, first, third, -342716006,
            arrayOf<Any?>(args.kind),
        ) as NGWord
        // Removes the entry the dialog opened with, regardless of edits in itemState; the server
        // is then told of the removal with false.
        ng.remove(arrayListOf(args.item))
        if (needsBoardFilter()) {
            syncToServer(args.item.word, false)
        }
        Toasts.show(application, application.getString(R.string.ng_edit_dialog_word_deleted, args.item.word), 0)
        RoidonApp.ngListState().get().changed = true
        _result.value = Result.Saved
    }

    private fun needsBoardFilter(): Boolean {
        val boardId = args.boardId
        // All conditions must hold: ID kind, a known board on site type 1, and a non-regex
        // original item.
        if (args.kind != NgKind.ID || boardId == null || BBSUrlInfo.getSiteType(boardId.host) != 1) return false
        if (args.item.isRegex()) return false
        return true
    }

    private fun syncToServer(key: String, flag: Boolean) {
        // Nothing is sent unless sharing is enabled in Prefs. The request runs on BackgroundTasks,
        // and use closes its response.
        if (Prefs.getBoolean(Prefs.shareNg)) {
            val url = NgShareUrls.buildUrl(key, flag)
            BackgroundTasks.execute {
                val client = HttpClients.get(application)
                val builder = Request.Builder().url(url)
                try {
                    client.newCall(builder.build()).execute().use { }
                } catch (e: Exception) {
                    // Failures are ignored.
                }
            }
        }
    }
}
