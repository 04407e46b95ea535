/*
 * Singleton whose provider method builds a new OptionalPendingResultImpl from the given context on
 * each call, keeping no state between calls.
 */
package jp.lorvavan.a2chMate.ui.home;

import android.content.Context;

import common.OptionalPendingResultImpl;

public final class HomeFragmentModule {
    public static final HomeFragmentModule INSTANCE = new HomeFragmentModule();

    private HomeFragmentModule() {
    }

    public final OptionalPendingResultImpl provideOptionalPendingResult(Context context) {
        return new OptionalPendingResultImpl(context);
    }
}
