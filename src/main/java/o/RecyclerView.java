/*
 * Registers a single activity-lifecycle callback on the application, at most once per process. The
 * callback passes each newly created activity to
 * suppressLayout.setContentView.handleActivityCreated. Later calls to registerLifecycleCallbacks
 * return without doing anything.
 */
package o;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerView {
    static {
        new RecyclerView();
    }

    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static final class RemoteActionCompatParcelizer extends setMaxHeight {
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            Intrinsics.checkNotNullParameter(activity, "");
            suppressLayout.setContentView.handleActivityCreated(activity);
        }
    }

    private RecyclerView() {
    }

    public static final void registerLifecycleCallbacks(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        // getAndSet flips the flag atomically, so only the first caller, even across threads, gets
        // past this check.
        if (!registered.getAndSet(true)) {
            // The application context is used instead of the given one, so the callback is
            // attached to the process-wide Application object.
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "");
            ((Application) applicationContext).registerActivityLifecycleCallbacks(new RemoteActionCompatParcelizer());
        }
    }
}
