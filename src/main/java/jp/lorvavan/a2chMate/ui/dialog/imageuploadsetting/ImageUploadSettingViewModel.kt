/*
 * ViewModel for the image upload settings dialog. It keeps every setting in one UiState flow and
 * keeps the optional URI array in a second flow. Both are seeded in init from SavedStateHandle.
 * Each handler replaces the state through update with copy, then logs the result. The flags field
 * is a bitmask: value 1 is the thread watermark and value 2 is the Exif watermark.
 */
package jp.lorvavan.a2chMate.ui.dialog.imageuploadsetting

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.lorvavan.a2chMate.ui.dialog.imageuploadsetting.UiState.ImageSize
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import o.TextOptions
import timber.log.Timber

/**
 * 画像アップロード/加工 設定用ViewModel (SavedState対応)
 */
@HiltViewModel
class ImageUploadSettingViewModel @Inject constructor(
    private val savedState: SavedStateHandle
) : ViewModel() {

    // 状態を一つの UiState に集約
    private val _state = MutableStateFlow<UiState>(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    // URIリスト (SavedStateから復元)
    private val _uris = MutableStateFlow<Array<Uri>?>(null)
    val uris: StateFlow<Array<Uri>?> = _uris.asStateFlow()

    // --- Event Handlers ---

    fun setImageSize(size: ImageSize) {
        // Exhaustive when over ImageSize, so adding a constant forces a new branch here; ORIGINAL
        // stores 0.
        val value = when (size) {
            ImageSize.ORIGINAL -> 0
            ImageSize.SIZE_1 -> 3840
            ImageSize.SIZE_2 -> 1920
            ImageSize.SIZE_3 -> 1024
        }
        _state.update { it.copy(imageSize = value) }
        Timber.d("[ImageUploadSettingViewModel] サイズ更新: %s -> %d", size, value)
    }

    fun setTextSizeSmall(small: Boolean) {
        // small=true stores 80, false stores 35.
        val value = if (small) 80 else 35
        _state.update { it.copy(textSize = value) }
        Timber.d("[ImageUploadSettingViewModel] テキストサイズ更新: isSmall=%s -> %d", small, value)
    }

    fun setWatermarkThread(enable: Boolean) {
        // update reruns the lambda on contention, so the bit is applied to the latest flags; e.g.
        // flags=2 with enable gives 3, and disable leaves 2, since inv clears only bit 1.
        _state.update {
            // bit 1: スレッド情報のウォーターマーク
            val newFlags = if (enable) it.flags or 1
            else it.flags and 1.inv()
            it.copy(flags = newFlags)
        }
        // Reads _state.value after the update, so a concurrent change could show here.
        Timber.d("[ImageUploadSettingViewModel] ウォーターマーク(スレッド)更新: %s -> flags=%d", enable, _state.value.flags)
    }

    fun setWatermarkExif(enable: Boolean) {
        // Same pattern for bit 2: flags=1 with enable gives 3, and disable on 3 gives 1.
        _state.update {
            // bit 2: Exif情報のウォーターマーク
            val newFlags = if (enable) it.flags or 2
            else it.flags and 2.inv()
            it.copy(flags = newFlags)
        }
        Timber.d("[ImageUploadSettingViewModel] ウォーターマーク(Exif)更新: %s -> flags=%d", enable, _state.value.flags)
    }

    fun setWatermarkText(text: String) {
        _state.update { it.copy(watermarkText = text) }
        Timber.d("[ImageUploadSettingViewModel] ウォーターマークテキスト更新: '%s'", text)
    }

    // --- SavedStateからの復元 ---

    init {

        // A missing setting falls back to a default TextOptions; a missing URI array leaves uris
        // null.
        val setting = savedState.get<TextOptions>(ARG_SETTING) ?: TextOptions()
        val uris = savedState.get<Array<Uri>>(ARG_URIS)

        // Replaces the UiState() placeholder, because property initializers run before this init
        // block.
        _state.value = UiState.fromSettings(setting)
        _uris.value = uris

        Timber.d("[ImageUploadSettingViewModel] SavedState初期化: setting=%s, uris=%d個",
            _state.value, uris?.size ?: 0)
    }

    companion object {
        private const val ARG_SETTING = "setting"
        private const val ARG_URIS = "uris"
    }
}
