package jp.lorvavan.a2chMate.ui.home

import jp.lorvavan.a2chMate.autocheck.AutoCheckWork
import kotlinx.coroutines.flow.collect

internal suspend fun HomeFragment.observeAutoCheck()
   = AutoCheckWork.errorFlow().collect { f ->
    val hasError = f != null
    // button 5 shows image level 1 while a value is present
    buttonBar().setButtonImageLevel(5, if (hasError) 1 else 0)
}
