package shared;

import androidx.compose.runtime.Composer;

import jp.lorvavan.chmate2.feature.excludelist.ExcludeListScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The frame a Compose screen of the settings is shown in, in its compiled form as
 * ExcludeListSettingActivity calls it: wrap(content, composer, changed) is ScreenFrame(content).
 */
public final class ScreenWrapper {
    private ScreenWrapper() {
    }

    @SuppressWarnings("unchecked")
    public static void wrap(Function2<? super Composer, ? super Integer, ?> content, Composer composer, int changed) {
        ExcludeListScreenKt.ScreenFrame((Function2<Composer, Integer, Unit>) content, composer, changed);
    }
}
