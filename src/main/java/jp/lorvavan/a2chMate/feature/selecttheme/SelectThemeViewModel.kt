/*
 * Keeps the theme picker's state in StateFlows. loadThemes lists built-in and on-disk themes.
 * selectTheme saves a path and flags a restart, except for the "ml" entry, which raises isLocked
 * until applyTheme saves "ml" with a color name.
 */
package jp.lorvavan.a2chMate.feature.selecttheme

import o.OpaqueColorSpec as ColorTheme
import o.ThemeManager
import java.io.File
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.prefs.Prefs
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers

class SelectThemeViewModel @Inject constructor() : ViewModel() {
    val isLoading = MutableStateFlow(false)

    data class ThemeItem(
        val name: String,
        val path: String,
        val selected: Boolean = false,
    ) {
        override fun toString(): String = "write(c=$name, d=$path, b=$selected)"
    }

    val themeList = MutableStateFlow(emptyList<ThemeItem>())

    /**
     * Starts as the saved theme path; loadThemes marks the file theme whose path equals it.
     */
    val selectedKey = MutableStateFlow(Prefs.getString(Prefs.themeName))

    val isLocked = MutableStateFlow(false)

    var currentTheme: ColorTheme

    val isRestartRequired = MutableStateFlow(false)

    init {
        // Falls back to the "Light Blue" preset when no preset matches the saved name
        currentTheme = ThemeManager.getMaterialColors().find { it.name == Prefs.getString(Prefs.themeSubName) }
            ?: ThemeManager.getMaterialColors().find { "Light Blue" == it.name }!!

        loadThemes()
    }

    fun loadThemes() {
        isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val list = ArrayList<ThemeItem>()
            // Each built-in entry's value becomes the name and its name becomes the path, and
            // these items are never marked selected.
            list.addAll(ThemeManager.getThemes().map { item ->
                ThemeItem(
                    name = item.value,
                    path = item.name,
                )
            })

            val themePaths = ArrayList<String>()
            val dir = File(RoidonApp.getAppStorage().rootPath)
            dir.mkdirs()
            // Fills themePaths with files found under <root>/theme; the mkdirs above creates the
            // root first if it is missing.
            ThemeManager.collectThemeFiles(File(dir, "theme"), themePaths, 1)
            list.addAll(themePaths.map { path ->
                ThemeItem(
                    name = ThemeManager.extractThemeName(path)!!,
                    path = path,
                    // true only when this theme is the one currently set
                    selected = selectedKey.value == path
                )
            })
            withContext(Dispatchers.Main) {
                themeList.value = list
                isLoading.value = false
            }
        }
    }


    fun selectTheme(theme: ThemeItem) {
        // Matches on path because built-in ThemeItem paths hold the entry's name. File themes find
        // nothing, so item is null and they are saved.
        val item = ThemeManager.getThemes().find { it.name == theme.path }
        if (item?.name == "ml") {
            isLocked.value = true
            return
        }

        isRestartRequired.value = true
        Prefs.setString(Prefs.themeName, theme.path)
    }


    fun applyTheme(theme: ColorTheme) {
        isLocked.value = false
        isRestartRequired.value = true

        // Both keys go into one editor and are written by apply(), which saves asynchronously.
        val prefsEditor = Prefs.createEditor()
        prefsEditor.editor.putString(Prefs.themeName.key, "ml")
        prefsEditor.editor.putString(Prefs.themeSubName.key, theme.name)
        prefsEditor.editor.apply()
    }
}
