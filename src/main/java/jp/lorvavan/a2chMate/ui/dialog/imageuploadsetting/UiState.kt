package jp.lorvavan.a2chMate.ui.dialog.imageuploadsetting

import o.TextOptions

/**
 * ImageUploadSettingViewModel's state: the upload settings being edited (see o.TextOptions:
 * imageSize is its size, watermarkText its text).
 */
data class UiState(
    val imageSize: Int = 0,
    val textSize: Int = 0,
    val flags: Int = 0,
    val watermarkText: String = "",
) {
    /** The sizes offered; ImageUploadSettingViewModel.setImageSize maps them to pixels. */
    enum class ImageSize { ORIGINAL, SIZE_1, SIZE_2, SIZE_3 }

    companion object {
        fun fromSettings(settings: TextOptions): UiState =
            UiState(settings.size, settings.textSize, settings.flags, settings.text ?: "")
    }
}
