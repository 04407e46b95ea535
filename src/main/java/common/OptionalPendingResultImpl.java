package common;

import android.content.Context;

/**
 * What HomeFragmentModule provides for the home: an object made from the application context.
 * Nothing in the first commit injects it or calls a member of it, so it only keeps the context.
 */
public final class OptionalPendingResultImpl {
    public final Context context;

    public OptionalPendingResultImpl(Context context) {
        this.context = context;
    }
}
