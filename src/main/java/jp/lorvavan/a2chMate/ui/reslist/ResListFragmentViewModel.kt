package jp.lorvavan.a2chMate.ui.reslist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import jp.lorvavan.a2chMate.client.BBSUrlInfo

/**
 * State of the thread reader: the thread's URL comes in "_data" (the fragment's arguments); its
 * dat is loaded by ThreadDatLoader into the app's thread file (StorageDirs.getThreadFile).
 */
class ResListFragmentViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    val info: BBSUrlInfo? = savedStateHandle.get<String>("_data")?.let { BBSUrlInfo.parse(it) }

    /** The reader's status line; a load that brought posts clears it. */
    @JvmField
    val statusText = MutableLiveData<String>()

    /** Set once a load has put the list at its read position. */
    @JvmField
    val scrollRestored = MutableLiveData<Boolean>()

    /** Set when an auto reload brought posts to a page that is not shown. */
    @JvmField
    val hasUpdate = MutableLiveData<Boolean>()
}
