/*
 * Deletes the theme's parent directory on the IO dispatcher, then calls loadThemes on Main; any
 * exception is logged and swallowed, which skips the reload.
 */
package jp.lorvavan.a2chMate.feature.selecttheme

import java.io.File
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

// Removes the folder holding the theme file, then reloads the theme list
suspend fun SelectThemeViewModel.deleteThemeCoroutine(theme: SelectThemeViewModel.ThemeItem) {
    withContext(Dispatchers.IO) {
        try {
            val file = File(theme.path)
            // A path with no parent throws here and lands in the catch below.
            val dir = file.parentFile!!
            Timber.d("テーマのディレクトリを削除 dir=$dir")
            if (dir.exists()) {
                dir.deleteRecursively()
            }
            withContext(Dispatchers.Main) {
                loadThemes()
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }
}
