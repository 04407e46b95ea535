/*
 * Backs a settings dialog for one board-menu source, identified by bbsKey, whose preferences come
 * from the app's settings object. Compose state holders expose the enabled flag, loading, status,
 * item count, result message and per-menu toggles. During construction it collects WorkManager
 * info for the update work: while any work is running it shows a loading status, and once idle it
 * counts the board-list items whose category is enabled. startUpdate stores the new work's UUID in
 * SavedStateHandle, and the collector uses it to pick out that work's output message. Toggle
 * methods write preferences straight away, and the per-menu toggle also rebuilds the menu list.
 */
package jp.lorvavan.a2chMate.feature.bbssetting

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.bbs.BBSMenuDeleteWork
import jp.lorvavan.a2chMate.bbs.BBSMenuUpdateWork
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.UUID

class BBSSettingDialogViewModel(
    private val bbsKey: String,
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
    private val repository: AbstractBoardListRepository<*>
) : ViewModel() {

    /**
     * The non-null assertion throws if no settings exist for bbsKey, so construction of the
     * ViewModel fails.
     */
    val settings = RoidonApp.getInstance().getPrefs2(bbsKey)!!

    // Compose の State で UI の状態を管理
    val enabledState = mutableStateOf(settings.prefs.getBoolean(settings.key("enable"), settings.DEFAULT))

    val loadingState = mutableStateOf(false)

    val statusMessage = mutableStateOf<String?>(null)

    val itemCount = mutableIntStateOf(0)

    // 受信処理(Work)のIDを監視する
    val workId = savedStateHandle.getStateFlow<UUID?>("workId", null)

    var message = mutableStateOf<String?>(null)

    data class MenuItem(val key: String, val title: String, val checked: Boolean)
    val menuItems = mutableStateOf<List<MenuItem>>(emptyList())

    val options = settings.options.toList()

    val busyState = mutableStateOf(false)
    
    /**
     * Paired with enqueueMenuDelete, which sets busyState back to false once the delete has been
     * enqueued.
     */
    fun markBusy() { busyState.value = true }

    init {
        // 個別メニュー一覧と各項目の状態を反映
        refreshMenuItems()

        // 更新状況のLiveDataを監視（LiveData→Flow）
        val itemsLiveData = BBSMenuUpdateWork.getWorkInfosLiveData(application, bbsKey)

        // The collection is tied to viewModelScope and stops when the ViewModel is cleared.
        viewModelScope.launch {
            itemsLiveData!!.asFlow().collect { workInfoList ->
                Timber.d("workInfos: " + workInfoList)
                // These locals shadow the message and itemCount properties; the state is changed
                // only through the setter helpers.
                var message: String? = null
                var itemCount = 0

                for (workInfo in workInfoList) {
                    // Only the work whose id equals the stored workId supplies the result message,
                    // read from its output data.
                    if (workId.value != null && workId.value == workInfo.id) {
                        // このWorkの場合、その結果メッセージです。
                        message = workInfo.outputData.getString("message")
                        setMessage(message)
                    }
                }

                var busy = false
                // The first RUNNING entry is enough to mark the state as busy, so the loop breaks
                // there.
                for (workInfo in workInfoList) {
                    if (workInfo.state == WorkInfo.State.RUNNING) {
                        // 受信中
                        busy = true
                        message = "板一覧を更新しています。"
                        setStatus(message)
                        setLoading(true)
                        break
                    }
                }

                if (!busy) {
                    setLoading(false)

                    // 有効なメニューに属する項目数を確認
                    val rep = getRepository()
                    // Counting example: three board items, two of whose categories are enabled,
                    // set itemCount to 2; addExact throws ArithmeticException on Int overflow.
                    val menus = rep.getBoardList().getItems()
                    if (!menus.isEmpty()) {
                        for (menu in menus) {
                            if (settings.isEnabled(menu.category.key)) {
                                itemCount = Math.addExact(itemCount, 1)
                            }
                        }
                    }

                    setItemCount(itemCount)
                }
            }
        }
    }

    fun setEnable2(enable: Boolean) {
        Timber.d("setEnable(" + enable + ")")
        // Writes only when the stored value differs, but the Compose state is updated in either
        // case.
        if (settings.prefs.getBoolean(settings.key("enable"), settings.DEFAULT) != enable) {
            settings.prefs.edit()
                .putBoolean(settings.key("enable"), enable)
                .apply()
        }
        enabledState.value = enable
    }

    // 板メニュー削除処理をスケジュール
    fun enqueueMenuDelete() {
        val menuId = settings.menuId
        val inputData = Data.Builder()
            .putString("menuId", menuId)
            .build()
        val request = OneTimeWorkRequest.Builder(BBSMenuDeleteWork::class.java)
            .setInputData(inputData)
            .addTag("w:bbsmenu:" + (menuId ?: ""))
            .build()

        val workManager = WorkManager.getInstance(application)
        // With KEEP, if unique work named "BBSMenuWorks" is already pending or running, this
        // request is dropped.
        workManager.enqueueUniqueWork(
            "BBSMenuWorks", ExistingWorkPolicy.KEEP, request
        )
        request.id

        busyState.value = false
    }
    
    // 板一覧の更新を開始してworkIdを保存
    fun startUpdate() {
        val bbsMenuId = settings.menuId
        val uuid = BBSMenuUpdateWork.start(application, bbsMenuId)
        // Setting workId makes the next work-info emission match this work and publish its output
        // message.
        savedStateHandle.set("workId", uuid)
    }

    fun openInBrowser() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(settings.url.toString()))
        // NEW_TASK is needed because the activity is started from the Application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application.startActivity(intent)
    }

    // 個別メニュー一覧と各項目の有効状態を再構築
    private fun refreshMenuItems() {
        val menus = settings.menus.values
        val list = menus.map { MenuItem(it.key, it.info.title, settings.isEnabled(it.key)) }
        menuItems.value = list
    }

    // 個別メニューの有効/無効を切替
    fun setMenuEnabled(item: MenuItem, enabled: Boolean) {
        // The preference key combines "menu" with the item key and "enable"; afterwards the list
        // is rebuilt so each MenuItem's checked value reflects the change.
        settings.prefs.edit().putBoolean(settings.key("menu" + item.key, "enable"), enabled).apply()
        refreshMenuItems()
    }

    // コルーチン内から状態を更新するためのヘルパー
    private fun setItemCount(count: Int) { itemCount.intValue = count }
    private fun setMessage(message: String?) { this.message.value = message }
    private fun setLoading(loading: Boolean) { loadingState.value = loading }
    private fun setStatus(status: String?) { statusMessage.value = status }
    private fun getRepository() = repository
}
