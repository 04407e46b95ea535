/*
 * Builds the acorn status shown in the bar for one board or thread. The data path comes from saved
 * state, and init reads the board's acorn flags from the repository once. When that path also
 * names a thread whose dat file exists, init reads that thread's acorn info too. `state` passes
 * each showConfigSource value through StateMapper and EmitMapper, choosing between the raw form
 * and the level description. Refresh requests reach `events` through a channel.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.donguri_bar

import android.app.Application
import common.AcornFlags
import common.BoardSettingRepository
import common.DatAcornInfo
import common.DatAcornReader
import java.io.IOException
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import javax.inject.Inject
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import o.getCurrentApplicationState
import androidx.lifecycle.SavedStateHandle
import o.r8lambdaJRHwJaDT5L9TP0VpMK7LUgzVwog
import o.setJsTrackers
import o.zzbtr
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

class DonguriBarViewModel @Inject constructor(
    application: Application,
    val savedStateHandle: SavedStateHandle,
    private val repository: BoardSettingRepository,
) : AndroidViewModel(application) {

    /**
     * The cast yields null when "_data" is absent; a stored non-String value throws
     * ClassCastException here.
     */
    private val dataPath = savedStateHandle.get<Any>("_data") as String?
    private val showConfigSource = savedStateHandle.getStateFlow("showConfigSource", false)

    /**
     * Null when the path fails to parse, or the repository has no board or no bbsAcorn for it;
     * both builders then return empty or null output.
     */
    private val levelInfo: AcornFlags?
    private val threadInfo: DatAcornInfo?

    init {
        val urlInfo = BBSUrlInfo.parse(dataPath)
        var level: AcornFlags? = null
        var thread: DatAcornInfo? = null

        if (urlInfo != null) {
            level = repository.find(urlInfo.boardId.value)?.bbsAcorn?.toInt()?.let { AcornFlags(it) }
            // The dat is read only for a thread path on a board with known flags, so board-level
            // URLs never touch the dat store.
            if (level != null && urlInfo.threadKey != null) {
                val datFile = RoidonApp.datStore().getDatFile(urlInfo)
                if (datFile.exists()) {
                    // An IOException is logged and leaves thread null, so the view model still
                    // shows board-level data; other exceptions propagate.
                    thread = try {
                        DatAcornReader.read(datFile)
                    } catch (e: IOException) {
                        zzbtr.e(e)
                        null
                    }
                }
            }
        } else {
            Timber.e("urlがないのでdatが読めない")
        }

        levelInfo = level
        threadInfo = thread
    }

    sealed class Event {
        object Refresh : Event() {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                return other is Refresh
            }

            override fun toString(): String = "ComponentActivity"

            override fun hashCode(): Int = 1793062912
        }
    }

    /**
     * A rendezvous channel: send suspends until a collector takes the event, and receiveAsFlow
     * hands each event to only one collector.
     */
    private val channel = Channel<Event>()
    val events: Flow<Event> = channel.receiveAsFlow()

    /**
     * Launching lets callers stay non-suspending; without a collector the send waits until
     * viewModelScope is cancelled.
     */
    fun requestRefresh() {
        viewModelScope.launch {
            channel.send(Event.Refresh)
        }
    }

    // Shows the raw acorn source when showConfigSource is set, the level description otherwise
    val state: Flow<getCurrentApplicationState?> = StateMapper(showConfigSource, this)

    fun buildLevelState(): getCurrentApplicationState? {
        // The thread's own flags take priority over the board's, e.g. a thread with requiredLevel
        // 5 gets a "必要Lv" 5 prefix.
        return levelInfo?.let { level ->
            buildLevelDescription(threadInfo?.requiredLevel, threadInfo?.acornFlags ?: level)
        }
    }

    fun buildAcornState(): getCurrentApplicationState {
        return getCurrentApplicationState.read().apply {
            // Passes "BBS_ACORN=" and the board value to a, then ", " and the thread source only
            // when a dat was read.
            if (levelInfo != null) {
                a("BBS_ACORN=")
                a(levelInfo.value.toString())
                if (threadInfo != null) {
                    a(", ")
                    a(threadInfo.source)
                }
            }
        }.e()
    }

    companion object {

        /**
         * The cannon-available text sits between two c calls, the first given a fontWeight
         * argument; the forbidden text has none.
         */
        private fun buildLevelDescription(requiredLv: Int?, level: AcornFlags) = getCurrentApplicationState.read().apply {
            if (requiredLv != null) {
                a("必要Lv")
                a(requiredLv.toString())
                a(" / ")
            }

            if (level.levelDisplay == AcornFlags.LevelDisplay.FORCE) {
                a("Lv表示強制")
            } else {
                a("Lv表示任意")
            }
            a("・")

            if (level.cannon == AcornFlags.Cannon.AVAILABLE) {
                c(r8lambdaJRHwJaDT5L9TP0VpMK7LUgzVwog(fontWeight = setJsTrackers.ComponentActivity.a()))
                a("大砲可能")
                c()
            } else {
                a("大砲禁止")
            }
        }.e()
    }
}
