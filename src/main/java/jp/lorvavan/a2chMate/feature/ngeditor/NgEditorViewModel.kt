/*
 * Backs the NG list editor by mirroring the NGWord store's item flow into Compose state as NGItem
 * lists and keeping a key-based selection in sync with it. It also scores regex entries in a
 * background job and writes bulk flag changes back to the store. Each non-null list from the store
 * replaces items, prunes selectedIds, restarts startCheck and clears loading. Flag setters read
 * the store's current items rather than items and change only entries whose key is selected.
 */
package jp.lorvavan.a2chMate.feature.ngeditor

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.inmobi.media.core.config.models.TelemetryConfig
import java.util.regex.Pattern
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.ng.NGWord
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.NgBenchmark
import o.NgMatcher
import o.getErrorDialog
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * NG リストの一覧 / 選択状態 / 一括フラグ変更を担う ViewModel。
 *
 * 選択状態は [NGItem.key] の Set で管理する。
 */
class NgEditorViewModel(
    private val application: Application,
    val errorDialog: getErrorDialog,
) : ViewModel() {

    // NGWord は RoidonApp の間接呼び出し経由で取得する。
    val wordStore: NGWord = run {
        RoidonApp.from(application)
        val args = arrayOf<Any?>(errorDialog)
        val first = TelemetryConfig.LoggingConfig.e()
        val second = TelemetryConfig.LoggingConfig.e()
        val third = TelemetryConfig.LoggingConfig.e()
        // The store comes from this dispatch call, with errorDialog as its only argument; the
        // result is cast to NGWord, and any other type would throw ClassCastException during
        // construction.
        RoidonApp.dispatch(
            342716011, TelemetryConfig.LoggingConfig.e(), second, first, third, -342716006, args,
        ) as NGWord
    }

    val loading: MutableState<Boolean> = mutableStateOf(false)

    val items: MutableState<List<NGItem>> = mutableStateOf(emptyList())

    val selectedIds: MutableState<Set<String>> = mutableStateOf(emptySet())

    /** [NGWord] が公開する状態をそのまま参照する。 */
    val wordsFlow: StateFlow<NGWord.Item?> = wordStore.itemState

    /**
     * Holds the running score job so that a newer list can cancel it.
     */
    var loadJob: Job? = null

    init {
        // NGWord の一覧を観測し、表示用の NGItem に変換する。
        viewModelScope.launch {
            // Null emissions are ignored, leaving items and loading unchanged.
            wordStore.itemsFlow.collect { wordItems ->
                if (wordItems != null) {
                    // For example, a selection of {a, c} with new keys [a, b] becomes {a}.
                    val newItems = wordItems.map { NGItem.fromWordItem(it) }
                    items.value = newItems
                    // 一覧が更新されたら選択状態も同期する (削除されたキーを除外)。
                    selectedIds.value = selectedIds.value
                        .filter { sid -> newItems.any { it.key == sid } }
                        .toSet()
                    startCheck(newItems)
                    loading.value = false
                }
            }
        }
    }

    /**
     * Recomputed whenever selectedIds changes; true when at least one key is selected.
     */
    val hasSelection: State<Boolean> = derivedStateOf { selectedIds.value.isNotEmpty() }

    /**
     * NG パターンの性能評価を計算して [items] の score を更新する。
     * 正規表現パターンのみ評価し、評価結果は 1 件ごとに [items] に書き込む。
     */
    private fun startCheck(newItems: List<NGItem>) {
        Timber.d("NGの性能チェック")
        // 前回の check ジョブを止めて最新の items でやり直す。
        loadJob?.cancel()
        // Runs on Dispatchers.Default; only entries whose isRegex is true are measured, so the
        // others keep a null score.
        loadJob = viewModelScope.launch(Dispatchers.Default) {
            val ver = NgBenchmark()
            // Starts from the snapshot given to this job and accumulates scores into it; each
            // write replaces items.value with that list.
            var currentItems = newItems.toList()
            for (ngItem in newItems.filter { it.isRegex }) {
                val av = NgMatcher.Builder()
                // With bit 0x400 set, no pattern is added and the empty matcher is measured.
                if ((ngItem.flags and 0x400) == 0) {
                    val word = ngItem.toWordItem()
                    if (word.isRegex()) {
                        av.addRegex(word.pattern)
                    } else {
                        // A word item that is not a regex is quoted, so its text matches
                        // literally.
                        av.addRegex(Pattern.quote(word.pattern))
                    }
                }
                val available = av.build()
                // A measurement above 1000 on either sample scores 100 straight away and skips the
                // remaining steps.
                val value = NgBenchmark.measure(available, ver.firstSample).let { v ->
                    if (v > 1_000L) {
                        return@let 100
                    }
                    NgBenchmark.measure(available, ver.secondSample).let { w ->
                        if (w > 1_000L) {
                            return@let 100
                        }
                        // The score is the smaller time divided by four times ver.unit, capped at
                        // 100; with v 600, w 400 and unit 2, 400 / 8 gives 50.
                        val s = (minOf(v, w) / (ver.unit shl 2)).toInt()
                        if (s > 100) 100 else s
                    }
                }
                // Each score is published as soon as it is known, on the Dispatchers.Main context.
                withContext(Dispatchers.Main) {
                    // Only the entry with the measured key is copied with its score, and the list
                    // is rebuilt on the main thread so that Compose state is written there.
                    currentItems = currentItems.map { item ->
                        if (item.key == ngItem.key) item.copy(score = value) else item
                    }
                    Timber.d("NGの性能チェック結果 id=%s value=%s", ngItem.key, value)
                    items.value = currentItems
                }
            }
        }
    }

    /** 全選択。一覧全件の key を選択状態にする。 */
    fun selectAll() {
        // Replaces the previous selection with every listed key.
        selectedIds.value = items.value.map { it.key }.toSet()
    }

    /** 選択中のエントリのフラグを `(flags and and) or or` に更新して書き戻す。 */
    private fun updateFlags(or: Short, and: Short) {
        // Works on the store's current items, not the displayed list, and matches item.key()
        // against the selected keys.
        val allItems = wordStore.currentItems()
        val newItems = allItems.map { item ->
            if (selectedIds.value.contains(item.key())) {
                // Kotlin infix and/or evaluate left to right, so this is (flags and and) or or:
                // flags 0x11 with and -5 and or 4 gives 0x15.
                val newFlags = (item.flags.toInt() and and.toInt() or or.toInt()).toShort()
                // The rebuilt item keeps pattern, time and note; only the flags change.
                NGWord.Item(item.pattern, newFlags, item.time, item.note)
            } else {
                item
            }
        }
        // The whole list is written back, with unselected entries unchanged.
        wordStore.replaceItems(ArrayList(newItems))
    }

    /** b が true のときビット 0x4 を落とし、false のとき立てる。 */
    fun setFlagBit4(b: Boolean) {
        updateFlags((if (b) 0 else 4).toShort(), (-5).toShort())
    }

    fun setFlagBit8(b: Boolean) {
        // True sets bit 0x8 and false clears it, since -9 masks out only that bit.
        updateFlags((if (b) 8 else 0).toShort(), (-9).toShort())
    }

    fun setFlagBit1(b: Boolean) {
        // True sets bit 0x1 and false clears it, since -2 masks out only that bit.
        updateFlags((if (b) 1 else 0).toShort(), (-2).toShort())
    }

    fun setFlagBit512(b: Boolean) {
        // True sets bit 0x200 and false clears it, since -513 masks out only that bit.
        updateFlags((if (b) 512 else 0).toShort(), (-513).toShort())
    }

    /** フラグ 0x2 を持つエントリを選択に加える (on) / 選択から外す (!on)。 */
    fun selectFlagged(on: Boolean) {
        val flagged = items.value
            .filter { (it.flags and 2) != 0 }
            .map { it.key }
        // Set plus and minus add or remove the flagged keys without touching other selected keys.
        selectedIds.value = if (on) {
            selectedIds.value + flagged
        } else {
            selectedIds.value - flagged
        }
    }

    /** 選択解除。 */
    fun clearSelection() {
        selectedIds.value = emptySet()
    }

}
