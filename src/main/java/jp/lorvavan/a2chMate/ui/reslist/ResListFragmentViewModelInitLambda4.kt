package jp.lorvavan.a2chMate.ui.reslist

import o.IObjectWrapper
import o.RowContext
import o.ViewSettings

/**
 * 表示設定と [IObjectWrapper] をまとめて [RowContext] にする。
 */
internal suspend fun initLambda4(
    s: ViewSettings,
    t: IObjectWrapper,
): RowContext = RowContext(s, t)
