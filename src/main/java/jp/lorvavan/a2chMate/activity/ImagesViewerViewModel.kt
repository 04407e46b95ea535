/*
 * Holds the image viewer's state, read from its saved navigation arguments. Links arrive with
 * empty entries removed, and the start index is clamped into that list. uiState exposes the
 * ImageInfo stored in imageInfos for the index in stateIndex, so a change to either flow re-emits
 * it.
 */
package jp.lorvavan.a2chMate.activity

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import o.ImageInfo

@HiltViewModel
class ImagesViewerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext val context: Context,
) : ViewModel() {
    /**
     * Empty strings are dropped, so indices can shift against the caller's list if it had blanks.
     * A missing key gives an empty list.
     */
    val links: ArrayList<String> = (savedStateHandle.get<ArrayList<String>>("links")
        ?.filter { it.isNotEmpty() }
        ?.let { ArrayList(it) }
        ?: ArrayList())
    val sharedElements: ArrayList<String>? = savedStateHandle.get<ArrayList<String>>("sharedElements")
    val imageLoadStates: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Kept in SavedStateHandle, so it survives process death; it is -1 until set.
     */
    val stateIndex: MutableStateFlow<Int> = savedStateHandle.getMutableStateFlow("state_index", -1)
    val stateInfoVisible: MutableStateFlow<Boolean> = savedStateHandle.getMutableStateFlow("state_info_visible", true)
    val imageInfos: MutableStateFlow<Map<Int?, ImageInfo?>> = MutableStateFlow(emptyMap<Int?, ImageInfo?>())

    /**
     * With 3 links, index 7 becomes 2 and a negative index becomes 0. No links gives -1, and a
     * missing index starts at 0.
     */
    val currentIndex: Int = (savedStateHandle.get<Int>("index") ?: 0).let {
        if (links.isNotEmpty()) {
            it.coerceIn(0, links.size - 1)
        } else {
            -1
        }
    }

    /**
     * When stateIndex has no entry, for example at its default -1, this falls back to the same
     * blank ImageInfo used as the initial value. Upstream is collected only while subscribed.
     */
    val uiState: StateFlow<ImageInfo> = stateIndex
        .combine(imageInfos) { sidx, imageInfos -> imageInfos[sidx] ?: ImageInfo("", "") }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            ImageInfo("", ""),
        )

    companion object
}
