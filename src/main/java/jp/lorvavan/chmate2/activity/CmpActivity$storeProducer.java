/*
 * Supplies the ViewModelStore of the activity captured at construction, so view models built
 * through a ViewModelLazy are kept in, and reused from, that activity's store.
 */
package jp.lorvavan.chmate2.activity;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CmpActivity$storeProducer extends Lambda implements Function0 {
    final ComponentActivity $this_viewModels;

    public CmpActivity$storeProducer(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.$this_viewModels.getViewModelStore();
    }
}
