package shared

/** The long-post NG thresholds as LongNgPreference keeps them (characters, lines, preview length). */
interface LongNgSettingsHost {
    fun charThreshold(): Int
    fun lineThreshold(): Int
    fun previewLength(): Int
    fun setCharThreshold(value: Int)
    fun setLineThreshold(value: Int)
    fun setPreviewLength(value: Int)
    fun reload()
}
