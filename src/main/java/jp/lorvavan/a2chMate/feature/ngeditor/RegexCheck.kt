/*
 * Measures how costly a regex NG item would be to match, as a cold flow that runs on
 * Dispatchers.Default so the timing stays off the collector's thread.
 * NgItemEditorViewModel.feedback collects a new one for each item.
 */
package jp.lorvavan.a2chMate.feature.ngeditor

import common.DebugLog
import common.NgPatterns
import common.ProbeTiming
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import java.util.regex.Pattern

internal fun regexCheck(item: NGItem): Flow<NgItemEditorViewModel.Feedback> = flow {
    DebugLog.d("正規表現のチェック開始")
    val probeTiming = ProbeTiming()
    // Non-regex items emit NotRegex once and finish.
    if (!item.isRegex()) {
        DebugLog.d("正規表現ではない")
        emit(NgItemEditorViewModel.Feedback.NotRegex)
        return@flow
    } else {
        // Any exception ends the check silently, leaving the last emitted feedback in place.
        try {
            val builder = NgPatterns.Builder()
            val wordItem = item.toWordItem()
            // The word is quoted when the converted item is not a regex, so it is matched
            // literally.
            if (wordItem.isRegex()) {
                builder.add(wordItem.word)
            } else {
                builder.add(Pattern.quote(wordItem.word))
            }
            val compiled = builder.build()
            // The placeholder is emitted first, then replaced by the faster of the two sample-set
            // timings.
            emit(NgItemEditorViewModel.Feedback.Message("参考処理時間: 計測中"))
            val min1 = minOf(
                ProbeTiming.elapsed(compiled, probeTiming.primarySamples),
                ProbeTiming.elapsed(compiled, probeTiming.secondarySamples),
            )
            emit(NgItemEditorViewModel.Feedback.Message("参考処理時間: ${min1}ms/500レス"))
        } catch (e: Exception) {
        }
    }
    DebugLog.d("チェック完了")
}.flowOn(Dispatchers.Default)
