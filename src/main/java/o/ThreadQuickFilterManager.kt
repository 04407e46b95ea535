package o

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvavan.a2chMate.client.BoardID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each board's quick filters and flag, kept in the "threadQuickFilter" preferences under the
 * board key as JSON ({"flag":..,"entries":[{"id":..,"text":..,"mode":..}]}). A board's entries
 * and flag are flows, loaded on first use and kept here.
 */
@Singleton
class ThreadQuickFilterManager @Inject constructor(context: Context) {

    class Data(val entries: List<ThreadQuickFilterEntry>, val flag: Boolean)

    private val prefs = context.getSharedPreferences("threadQuickFilter", Context.MODE_PRIVATE)

    val entriesFlows: MutableMap<String, MutableStateFlow<List<ThreadQuickFilterEntry>>> = HashMap()

    val flagFlows: MutableMap<String, MutableStateFlow<Boolean>> = HashMap()

    /** What is stored for a board key (nothing: no entries, flag off). */
    fun load(key: String): Data {
        val json = prefs.getString(key, null) ?: return Data(emptyList(), false)
        val obj = JSONObject(json)
        val array = obj.optJSONArray("entries") ?: JSONArray()
        val entries = (0 until array.length()).map { i ->
            val e = array.getJSONObject(i)
            ThreadQuickFilterEntry(e.getLong("id"), e.getString("text"), ThreadQuickFilterMode.parse(e.optString("mode")))
        }
        return Data(entries, obj.optBoolean("flag"))
    }

    /** The board's entries, loaded on first use. */
    fun flow(boardId: BoardID): StateFlow<List<ThreadQuickFilterEntry>> = entriesFlow(boardId.key)

    /** Stores the board's entries (with its flag) and hands them to its flow. */
    fun save(boardId: BoardID, entries: List<ThreadQuickFilterEntry>) {
        val key = boardId.key
        val flow = entriesFlow(key)
        val array = JSONArray()
        for (entry in entries) {
            array.put(JSONObject().put("id", entry.id).put("text", entry.text).put("mode", entry.mode.name))
        }
        val flag = flagFlows[key]?.value ?: false
        prefs.edit().putString(key, JSONObject().put("flag", flag).put("entries", array).toString()).apply()
        flow.value = entries
    }

    private fun entriesFlow(key: String): MutableStateFlow<List<ThreadQuickFilterEntry>> =
        entriesFlows.getOrPut(key) {
            val data = load(key)
            flagFlows.getOrPut(key) { MutableStateFlow(data.flag) }
            MutableStateFlow(data.entries)
        }
}
