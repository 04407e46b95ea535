/*
 * Supplies the CreationExtras that a view model lazy asks for when it builds a view model for the
 * captured activity.
 */
package jp.lorvavan.chmate2.activity;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CmpActivity$extrasProducer extends Lambda implements Function0 {
    final Function0 $extrasProducer;
    final ComponentActivity $this_viewModels;

    public CmpActivity$extrasProducer(ComponentActivity componentActivity) {
        super(0);
        // Because this field is fixed at null, invoke always skips the producer branch and returns
        // the activity's default creation extras.
        this.$extrasProducer = null;
        this.$this_viewModels = componentActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CreationExtras creationExtras;
        Function0 producer = this.$extrasProducer;
        // A producer that is present but yields null also falls back to the activity's default
        // extras.
        return (producer == null || (creationExtras = (CreationExtras) producer.invoke()) == null) ? this.$this_viewModels.getDefaultViewModelCreationExtras() : creationExtras;
    }
}
