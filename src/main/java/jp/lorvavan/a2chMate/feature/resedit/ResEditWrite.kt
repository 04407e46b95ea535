/*
 * Sends a response through ResPoster. It combines the given URL, content and oekaki with the view
 * model's current write mode, its post options and the fragment's post flag.
 */
package jp.lorvavan.a2chMate.feature.resedit

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import common.ResContent
import common.ResPoster

internal suspend fun writeResponse(
    fragment: ResEditFragment,
    urlInfo: BBSUrlInfo,
    res: ResContent,
    oekaki: String?
) = ResPoster.post(fragment.viewModel.writeMode.current(), urlInfo, res, oekaki, fragment.viewModel.postOptions(), ResEditFragment.getPostFlag(fragment), fragment)
