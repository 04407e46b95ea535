/*
 * Wraps CmpActivity.openThread as a one-argument Kotlin function reference bound to the activity
 * given to the constructor, so composable code can open a thread from a string.
 */
package jp.lorvavan.chmate2.activity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

final class CmpActivity$openThread extends FunctionReference implements Function1 {
    CmpActivity$openThread(CmpActivity cmpActivity) {
        super(1, cmpActivity, CmpActivity.class, "openThread", "openThread(Ljava/lang/String;)V", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // The cast rejects a non-String with a ClassCastException. This check fails on null before
        // the activity is touched, so openThread never receives null.
        Intrinsics.checkNotNull((Object) str, "");
        CmpActivity.openThread((CmpActivity) this.receiver, str);
        return Unit.INSTANCE;
    }
}
