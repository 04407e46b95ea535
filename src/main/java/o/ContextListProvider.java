/*
 * Shared one-argument function that throws on a null Context and otherwise ignores it. It returns
 * DefaultMigrations.LIST, so every context gets the same migration list.
 */
package o;

import android.content.Context;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ContextListProvider extends Lambda implements Function1 {
    public static final ContextListProvider INSTANCE = new ContextListProvider();

    ContextListProvider() {
        super(1);
    }

    @Override
    public final Object invoke(Object input) {
        Context applicationContext = (Context) input;
        Intrinsics.checkNotNullParameter(applicationContext, "");
        return (List) DefaultMigrations.LIST;
    }
}
