package shared;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import jp.lorvavan.chmate2.feature.excludelist.ExcludeListScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The exclude-list screen in its compiled form, as ExcludeListSettingActivity calls it with its
 * composer: show(onBack, modifier, composer, changed, defaults) is ExcludeListScreen(onBack, modifier).
 */
public final class ExcludeListScreen {
    private ExcludeListScreen() {
    }

    public static void show(Function0<Unit> onBack, Modifier modifier, Composer composer, int changed, int defaults) {
        ExcludeListScreenKt.ExcludeListScreen(onBack, modifier, composer, changed, defaults);
    }
}
