/*
 * Returns thread list data for a board, either built from local cache or fetched through
 * BatchResult. When loadCache is true and the cache store holds the board, its cached thread rows
 * are read, keyed by id, and converted with default ConvertOptions. The result is wrapped in a
 * BatchResult.Data. In every other case the work falls through to fetch.
 */
package jp.lorvavan.a2chMate.ui.threadlist

import android.content.Context
import common.BatchResult
import common.BoardCacheConverter
import common.CachedThreadQuery
import common.ConvertOptions
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.client.BBSUrlInfo

/**
 * 板キャッシュデータを取得する
 * @suppress
 */
suspend fun ThreadListViewModel.loadBoardCache(
    loadCache: Boolean,
    boardUrlInfo: BBSUrlInfo
): Any {
    val context: Context = getApplication()
    val viewHelper = getViewHelper()
    val dataCacher = BatchResult(context, viewHelper)

    val boardListCache = RoidonApp.getCacheStore()

    if (loadCache) {
        val cachedBoard = boardListCache.boardCache.find(boardUrlInfo)
        if (cachedBoard != null) {
            val boardId = boardUrlInfo.boardId
            val settings = ConvertOptions()
            // Unlike the board query, this filters on the string form of the whole board id, not
            // its raw value.
            val query = dataCacher.viewHelper.cacheQueries.selectByBoard(boardId.toString())
            val cachedThreads = BoardCacheConverter.associateById(
                query.execute { cursor -> CachedThreadQuery.collectRows(query, cursor) }.value
            )
            val threads = BoardCacheConverter.convert(cachedBoard, cachedThreads, settings)
            // Cached results pass true, a count of 0 and an empty id list.
            return BatchResult.Data(true, cachedBoard, threads, 0, emptyList<Long>())
        }
    }

    // Reached when loadCache is false or the board has no cache entry; getViewHelper is called
    // again here.
    return dataCacher.fetch(boardListCache, boardUrlInfo, true, getViewHelper())
}

fun alwaysFalse(): Boolean = false
