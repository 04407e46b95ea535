/*
 * Wraps CmpActivity.handleForward as a zero-argument Kotlin function reference bound to one
 * activity. invoke calls it with that receiver and boxes the boolean result.
 */
package jp.lorvavan.chmate2.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

final class CmpActivity$handleForward extends FunctionReference implements Function0 {
    CmpActivity$handleForward(CmpActivity cmpActivity) {
        super(0, cmpActivity, CmpActivity.class, "handleForward", "handleForward()Z", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Boolean.valueOf(CmpActivity.handleForward((CmpActivity) this.receiver));
    }
}
