/*
 * Hosts a Compose screen built around an ArchiveRootViewModel and wires three activity actions
 * into it. onCreate sets edge-to-edge bars from the theme, calls a method resolved at runtime
 * through MemberCache, then installs Compose content. The static content method hands the view
 * model, a finish callback, a thread opener and a forward handler to CmpRoot. onActivityResult and
 * handleForward use the same cache-then-resolve lookup. A lookup failure that carries a cause is
 * rethrown unchecked through rethrowUnchecked, while one without a cause is ignored.
 */
package jp.lorvavan.chmate2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;


import jp.lorvavan.a2chMate.feature.archive.ArchiveRootViewModel;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import jp.lorvavan.chmate2.feature.screen.cmproot.CmpRootKt;
import androidx.activity.SystemBarStyle;
import androidx.activity.EdgeToEdge;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import o.MemberCache;
import kotlin.jvm.internal.Reflection;
import o.MateApplication;
import o.ThemeStyle;
import kotlin.Unit;
import androidx.lifecycle.ViewModelLazy;

/**
 * The view model is created lazily on the first getValue call, and the screen content is set
 * through ComponentActivity.setContent.
 */
public class CmpActivity extends Hilt_CmpActivity implements CmpContent {
    /**
     * Holds the ArchiveRootViewModel lazily. content reads it with getValue, and the first read
     * builds it from the store, factory and extras producers set up in the constructor.
     */
    private final Lazy viewModel$delegate;

    public CmpActivity() {
        // The three producers capture this activity, but ViewModelLazy calls them only on the
        // first getValue. Building the lazy here, before onCreate, therefore touches none of the
        // activity's lifecycle state.
        this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ArchiveRootViewModel.class), new CmpActivity$storeProducer(this), new CmpActivity$factoryProducer(this), new CmpActivity$extrasProducer(this));
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Android requires the superclass onCreate call, and the window and content setup
            // below comes after it.
            super.onCreate(savedInstanceState);
            SystemBarStyle.Companion companion = SystemBarStyle.Companion;
            // The bar-style callbacks below read the theme through this reference each time they
            // are asked, not once here.
            final CmpActivity cmpActivity = this;
            // Both bar specs report a dark style exactly when the theme's isLightTheme is off. The
            // Resources argument is only null-checked.
            EdgeToEdge.enable(this, SystemBarStyle.auto(0, 0, new Function1<Resources, Boolean>() {
                @Override // kotlin.jvm.functions.Function1
                public final Boolean invoke(Resources resources) {
                    Intrinsics.checkNotNull((Object) resources, "");
                    Context context2 = cmpActivity;
                    Intrinsics.checkNotNull((Object) context2, "");
                    return Boolean.valueOf(!ThemeStyle.from(context2).isLightTheme);
                }
            }), SystemBarStyle.auto(0, 0, new Function1<Resources, Boolean>() {
                @Override // kotlin.jvm.functions.Function1
                public final Boolean invoke(Resources resources) {
                    Intrinsics.checkNotNull((Object) resources, "");
                    Context context2 = cmpActivity;
                    Intrinsics.checkNotNull((Object) context2, "");
                    return Boolean.valueOf(!ThemeStyle.from(context2).isLightTheme);
                }
            }));
            // setNavigationBarContrastEnforced exists only from API 29 (Q), so older devices skip
            // it and keep the system's default navigation bar contrast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false);
            }
            // Calls a method that is resolved at runtime through MethodLookup
            Activity hostActivity = this;
            try {
                Object[] args = {hostActivity};
                // A cached Method for this key is reused. On a miss, MemberCache.resolve looks one
                // up from its arguments and the Activity parameter type. The method is then
                // invoked statically, with a null receiver and this activity.
                Object cached = MemberCache.get(-1596946624);
                ((Method) (cached == null
                        ? MemberCache.resolve((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16), 6 - TextUtils.getOffsetAfter("", 0),
                        TextUtils.lastIndexOf("", '0') + 717, -1869283778, false, "c",
                        new Class[]{Activity.class}) : cached)).invoke(null, args);
            } catch (Throwable e) {
                // Method.invoke wraps whatever the target throws, so that cause is rethrown as it
                // is. A throwable with no cause is dropped here.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                // The member's name is in a hidden table this tree lacks (decoded nowhere): the screen goes on past the site
            }
            // Installs the composition as the window content with no parent composition; the
            // wrapped CmpActivity$content is built for this activity.
            ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1609290724, true, new CmpActivity$content(this)));
        } catch (Throwable thrown) {
            // Any throwable from the block, including a checked cause rethrown above, leaves
            // onCreate undeclared and unchanged.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs the runtime-resolved method with this activity and the result Intent before the
     * superclass sees the result; requestCode and resultCode reach only the superclass.
     */
    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Calls a method that is resolved at runtime through MethodLookup
            Activity hostActivity = this;
            try {
                Object[] args = {hostActivity, data};
                // Same cache-then-resolve lookup as in onCreate, with Activity and Intent as
                // parameter types; data may be null and is passed along as it is.
                Object cached = MemberCache.get(-1735479635);
                ((Method) (cached == null
                        ? MemberCache.resolve((char) (-1 - ImageFormat.getBitsPerPixel(0)),
                        6 - (ViewConfiguration.getJumpTapTimeout() >> 16), 716 - (android.os.Process.myTid() >> 22),
                        -1463101485, false, "a", new Class[]{Activity.class, Intent.class}) : cached)).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                // The member's name is in a hidden table this tree lacks (decoded nowhere): the result goes on to the superclass
            }
            // Reached only when the resolved call returns or fails without a cause; a rethrown
            // cause skips the superclass call.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
    }

    /**
     * Composable body for the main screen. Unless skipped, it reads the view model, which builds
     * it on the first call, and remembers three callbacks keyed on the activity before calling
     * CmpRoot. For example, changed = 6 gives 6 & 3 = 2, so with a skipping composer only
     * skipToGroupEnd runs; changed = 0 always composes.
     */
    public static Unit content(CmpActivity activity, Composer composer, int changed) {
        // The group runs unless the low two bits of changed equal 2 while the composer is
        // skipping; then it is skipped.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            ArchiveRootViewModel vm = (ArchiveRootViewModel) activity.viewModel$delegate.getValue();
            // changed reports whether the activity differs from what this slot held in the last
            // composition, and rememberedValue returns Empty on the first composition. Either case
            // rebuilds the callback and stores it.
            boolean stale = composer.changed(activity);
            Object cached = composer.rememberedValue();
            if (stale || cached == Composer.Companion.getEmpty()) {
                cached = (Function0<Unit>) () -> {
                    activity.finish();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(cached);
            }
            Function0 onBack = (Function0) cached;
            // The three remember steps must keep this order, because each rememberedValue reads
            // the next slot. Reordering or skipping one would hand a callback of the wrong type to
            // a later cast.
            boolean stale2 = composer.changed(activity);
            Object cached2 = composer.rememberedValue();
            if (stale2 || cached2 == Composer.Companion.getEmpty()) {
                // A function reference stored once, rather than a new object each composition, so
                // CmpRoot sees the same instance until the activity changes.
                cached2 = (Function1<String, Unit>) new CmpActivity$openThread(activity);
                composer.updateRememberedValue(cached2);
            }
            Function1 onOpenThread = (Function1) cached2;
            boolean stale3 = composer.changed(activity);
            Object cached3 = composer.rememberedValue();
            if (stale3 || cached3 == Composer.Companion.getEmpty()) {
                cached3 = (Function0<Boolean>) new CmpActivity$handleForward(activity);
                composer.updateRememberedValue(cached3);
            }
            // Passing 0 as the changed flags marks no argument as known to be unchanged, so
            // CmpRoot compares them itself.
            CmpRootKt.CmpRoot(vm, onBack, onOpenThread, (Function0) cached3, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit bannerContent(CmpActivity activity, Composer composer, int changed) {
        // Same skip test as content: changed = 2 with a skipping composer ends the group at once,
        // while changed = 1 gives 1 & 3 = 1 and composes the banner.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // rememberComposableLambda keeps one lambda instance for this call site across
            // recompositions, so BannerArea receives stable slot content.
            CmpBannerKt.BannerArea((Function2) ComposableLambdaKt.rememberComposableLambda(-729260836, true, new CmpActivity$bannerContent(activity), composer, 0), composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Target of the CmpActivity$openThread reference. It forwards the string, together with this
     * activity and fixed other arguments, to MateApplication.openThreadWithOptions.
     */
    public static final void openThread(CmpActivity activity, String str) {
        MateApplication.openThreadWithOptions((android.app.Activity) activity, null, 0, -1L, str, true, (byte) -1);
    }

    /**
     * Target of the CmpActivity$handleForward reference. Its result is the Boolean returned by the
     * runtime-resolved method, unboxed.
     */
    public static final boolean handleForward(CmpActivity activity) {
        try {
            // Calls a method that is resolved at runtime through MethodLookup
            Activity hostActivity = activity;
            try {
                Object[] args = {hostActivity};
                // Same lookup as in onCreate, but here the invoked method's return value is cast
                // to Boolean.
                Object cached = MemberCache.get(-1456398014);
                return (Boolean) ((Method) (cached == null
                        ? MemberCache.resolve((char) (-1 - MotionEvent.axisFromString("")),
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 6,
                        Color.rgb(0, 0, 0) + 16777932, -1720362948, false, "e",
                        new Class[]{Activity.class}) : cached)).invoke(null, args);
            } catch (Throwable e) {
                // A cause from the target is rethrown, while an exception without one makes
                // handleForward report false.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                // The member's name is in a hidden table this tree lacks (decoded nowhere): nothing is forwarded
                return false;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the erased cast is never
        // checked, so the original throwable, checked or not, propagates unchanged. The declared
        // return type lets callers write throw, so the compiler sees every path end.
        throw (T) thrown;
    }
}
