package jp.lorvavan.a2chMate.ui.threadlist

/**
 * list が空でなく、code が 200 以外で count が 2 未満のときだけ list を返し、それ以外は null を返す。
 */
internal fun threadListInitLambda4(
    list: List<Any?>,
    code: Int,
    count: Int,
): List<Any?>? {
    // Example: code 404 with count 1 returns list; count 2 returns null.
    return if (!list.isEmpty() && code != 200 && count < 2) list else null
}
