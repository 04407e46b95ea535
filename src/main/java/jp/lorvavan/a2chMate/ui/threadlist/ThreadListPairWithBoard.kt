package jp.lorvavan.a2chMate.ui.threadlist

import jp.lorvavan.a2chMate.client.BBSUrlInfo

/**
 * threadList と boardUrlInfo を Pair にまとめる。
 */
internal fun threadListPairWithBoard(list: List<Any?>?, boardUrl: BBSUrlInfo): Pair<List<Any?>?, BBSUrlInfo> {
    // The list may be null, but boardUrl is always present.
    return Pair(list, boardUrl)
}
