package jp.lorvavan.a2chMate.ui.reslist

/**
 * [enabled] が true で [text] が空でなければ [text] を返し、それ以外は null を返す。
 */
internal suspend fun addObserverForBackInvoker(
    text: String,
    enabled: Boolean,
): String? {
    // Disabled and empty text both give null; callers test null only.
    return if (enabled && text.isNotEmpty()) text else null
}
