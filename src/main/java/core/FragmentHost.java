/*
 * Abstract base that hosts fragments for an activity. It holds the activity, its context, a
 * Handler and its own fragment manager. Most hooks are no-ops or fixed defaults that subclasses
 * may override. Launching from a fragment is allowed only when no request code is used.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.PrintWriter;
import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentHost<E> extends ViewContainer {
    public final Activity activity;
    final FragmentManager fragmentManager;
    private final Handler handler;
    private final int hostId;
    private final Context context;

    @Override // core.ViewContainer
    public boolean isEnabled() {
        return true;
    }

    public void onReset() {
    }

    @Override // core.ViewContainer
    public View findViewById(int i) {
        return null;
    }

    /**
     * The context and handler must be non-null, because Kotlin's intrinsic checks throw on null;
     * the activity is stored unchecked here and hostId is fixed at 0.
     */
    private FragmentHost(Activity activity2, Context context2, Handler handler2) {
        this.activity = activity2;
        Intrinsics.checkNotNullParameter(context2, "");
        this.context = context2;
        Intrinsics.checkNotNullParameter(handler2, "");
        this.handler = handler2;
        this.hostId = 0;
        this.fragmentManager = (FragmentManager) new HostFragmentManager();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final Context getContext() {
        return this.context;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * One object supplies both the activity and the context; new Handler() binds to the calling
     * thread's looper, so this must run on a thread that has one.
     */
    public FragmentHost(HostActivity hostActivity) {
        this((Activity) hostActivity, (Context) hostActivity, new Handler());
        Intrinsics.checkNotNullParameter(hostActivity, "");
    }

    public abstract E getResult();

    /**
     * The inflater comes from the stored context rather than from the activity field.
     */
    public LayoutInflater createLayoutInflater() {
        LayoutInflater from = LayoutInflater.from(this.context);
        Intrinsics.checkNotNullExpressionValue(from, "");
        return from;
    }

    public final void startActivityFromFragment(Fragment fragment, Intent intent, int i, Bundle bundle) {
        Intrinsics.checkNotNullParameter(fragment, "");
        Intrinsics.checkNotNullParameter(intent, "");
        // A request code of -1 means no result is expected, so the intent starts directly from the
        // context with the options bundle; any other code throws IllegalStateException, since this
        // host cannot deliver results.
        if (i == -1) {
            ContextUtils.startActivity(this.context, intent, bundle);
            return;
        }
        throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host".toString());
    }

    /**
     * Returns false for every non-null argument unless a subclass overrides it.
     */
    public boolean shouldHandle(String str) {
        Intrinsics.checkNotNullParameter((Object) str, "");
        return false;
    }

    /**
     * Only checks that both arguments are non-null; it does nothing else.
     */
    public static void checkFragmentArgs(Fragment fragment, String[] strArr) {
        Intrinsics.checkNotNullParameter(fragment, "");
        Intrinsics.checkNotNullParameter(strArr, "");
    }

    /**
     * The default dump writes nothing after null-checking the prefix and writer.
     */
    public void dumpState(String str, PrintWriter printWriter, String[] strArr) {
        Intrinsics.checkNotNullParameter((Object) str, "");
        Intrinsics.checkNotNullParameter(printWriter, "");
    }
}
