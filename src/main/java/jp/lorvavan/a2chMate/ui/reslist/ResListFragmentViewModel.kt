package jp.lorvavan.a2chMate.ui.reslist

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.client.MyHttpUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import o.DatabaseProvider
import o.ResList
import o.ThreadFlags

/**
 * State of the thread reader: the thread's dat, fetched from its board server and kept in the
 * app's thread file (StorageDirs.getThreadFile); a reload asks only for the part after what is kept
 * (Range), then the whole file is parsed into posts. The thread URL comes in "_data" (the
 * fragment's arguments); the read position is kept per thread.
 */
class ResListFragmentViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    /** The parsed thread: its title (from the first post) and its posts in order. */
    class ThreadData(val title: String?, val resList: ResList)

    val info: BBSUrlInfo? = savedStateHandle.get<String>("_data")?.let { BBSUrlInfo.parse(it) }

    private val threadState = MutableStateFlow<ThreadData?>(null)
    val thread: StateFlow<ThreadData?> = threadState

    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState

    private val errorState = MutableStateFlow<Throwable?>(null)
    val error: StateFlow<Throwable?> = errorState

    /** The marks set on this thread's posts (the post menu reads them). */
    val postFlags = ThreadFlags()

    /** Posts that the last reload added (0 after the first load). */
    var newResCount = 0
        private set

    private var loadJob: Job? = null

    /** Shows the kept dat at once, then asks the server for what is new. */
    fun load() {
        if (threadState.value == null) {
            reload(true)
        }
    }

    fun reload() = reload(false)

    private fun reload(first: Boolean) {
        val info = info ?: run {
            errorState.value = IOException("not a thread URL: " + savedStateHandle.get<String>("_data"))
            return
        }
        if (loadJob?.isActive == true) {
            return
        }
        loadJob = viewModelScope.launch {
            loadingState.value = true
            errorState.value = null
            try {
                val file = datFile(getApplication(), info)
                if (first && file.length() > 0) {
                    threadState.value = withContext(Dispatchers.IO) { parse(file, info, true) }
                }
                val before = threadState.value?.resList?.size ?: 0
                val data = withContext(Dispatchers.IO) {
                    fetch(info, file)
                    parse(file, info, false)
                }
                newResCount = if (threadState.value == null) 0 else data.resList.size - before
                threadState.value = data
                withContext(Dispatchers.IO) { recordHistory(info, data) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errorState.value = e
            } finally {
                loadingState.value = false
            }
        }
    }

    /** The post number last read in this thread, 0 when the thread was never read. */
    fun getReadPosition(): Int {
        val info = info ?: return 0
        return prefs(getApplication()).getInt(positionKey(info), 0)
    }

    fun saveReadPosition(number: Int) {
        val info = info ?: return
        prefs(getApplication()).edit().putInt(positionKey(info), number).apply()
    }

    /**
     * The thread in the bookmarks table (the home's history, the history popup's recent threads):
     * its title and post count, read now.
     */
    private fun recordHistory(info: BBSUrlInfo, data: ThreadData) {
        val threadId = info.threadId ?: return
        val count = data.resList.size
        DatabaseProvider.getRemoteSource().upsert(info.getBoardId(), threadId, data.title, count, count,
            null, null, null, null, System.currentTimeMillis())
    }

    /** The posts read so far (the last one shown), kept in the thread's bookmarks row. */
    fun saveReadCount(number: Int) {
        val info = info ?: return
        val threadId = info.threadId ?: return
        DatabaseProvider.getRemoteSource().upsert(info.getBoardId(), threadId, null, null, null,
            null, number, null, null, null)
    }

    companion object {
        /** The app's shared client (its proxy setting and the Cloudflare clearance cookies). */
        private val client get() = MyHttpUtils.getClient()

        private fun prefs(context: Context) = context.getSharedPreferences("res_read_position", Context.MODE_PRIVATE)

        private fun positionKey(info: BBSUrlInfo) = info.getBoardId().toString() + "/" + info.threadId

        /** Where a thread's dat is kept: the app's thread file (StorageDirs), where its other readers look. */
        @JvmStatic
        fun datFile(context: Context, info: BBSUrlInfo): File =
            o.MateApplication.getCommonHolder().getThreadFile(info)

        /**
         * Brings the kept dat up to date: all of it (200), the part after what is kept (206),
         * or nothing new (304, 416).
         */
        @JvmStatic
        fun fetch(info: BBSUrlInfo, file: File) {
            val url = info.getDatUrl() ?: throw IOException("no dat URL: $info")
            val have = if (file.exists()) file.length() else 0L
            val request = Request.Builder().url(url)
            if (have > 0) {
                request.header("Range", "bytes=$have-")
            }
            client.newCall(request.build()).execute().use { response ->
                when (response.code) {
                    200 -> {
                        file.parentFile?.mkdirs()
                        file.writeBytes(response.body!!.bytes())
                    }
                    206 -> FileOutputStream(file, true).use { it.write(response.body!!.bytes()) }
                    304, 416 -> {}
                    else -> throw IOException("HTTP " + response.code + " " + url)
                }
            }
        }

        /**
         * Parses the kept dat. Just after a download a line that is not a post stops the parse
         * (DatParserException); a kept file is read leniently.
         */
        @JvmStatic
        fun parse(file: File, info: BBSUrlInfo, lenient: Boolean): ThreadData {
            val resList = ResList.load(file, lenient, info.type)
            return ThreadData(resList.title, resList)
        }
    }
}
