/*
 * Adds shared key handling and popup ownership on top of BaseActivity2. Key presses are routed
 * before they reach the superclass: the soft-right key calls a static method found by reflection,
 * volume keys scroll the current list fragment when the volume-scroll preference is on, and digit
 * keys 1 to 9 go to that fragment first. Back handling asks the fragment tagged "main" before the
 * superclass decides. One ThreadHistoryPopup is created lazily by getPopup, reused, and dismissed
 * in onDestroy. hideSplashView also shows a popup anchored to the splash view.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.TabletHomeActivity;

public abstract class BaseActivity extends BaseActivity2
        implements ThreadHistoryPopup.Host {

    /**
     * Stays null until getPopup first runs, which is why onDestroy checks for null before
     * dismissing it.
     */
    private ThreadHistoryPopup helper2;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 0 is handled here. An empty permissions array, which Android delivers
        // when the request is interrupted, is skipped rather than treated as a denial.
        if (requestCode == 0
                && permissions.length > 0) {
            int count = 0;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    count++;
                }
            }
            // Any result that is not granted ends the activity. For example, 1 granted out of 2
            // gives count 1, which differs from 2, so finish runs.
            if (count != grantResults.length) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper2 != null) {
            helper2.dismiss();
        }
    }

    @Override
    public final boolean isLongPressPending() {
        super.isLongPressPending();
        hideSplashView();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKeyUp repeats this test, so the down and up events of a volume key are consumed
        // together.
        boolean isVolumekeyScroll = (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && Prefs.getBooleanPref(Prefs.volumeKeyScroll);

        if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
            // Only the first press acts. Auto-repeat events, with a repeat count above zero, fall
            // through to super.onKeyDown.
            if (event.getRepeatCount() == 0) {
                // The target method is resolved by reflection once and cached
                try {
                    Object[] args = {this};
                    // Cache key. The method found is stored under the same key below, so later
                    // presses skip the class and method lookup.
                    Object method = ReflectionCache.methods.get(-2072022302);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.resolveClass((char) (1
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 4,
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 618))
                                .getMethod("IT_", Activity.class);
                        ReflectionCache.methods.put(-2072022302, method);
                    }
                    ((Boolean) ((Method) method).invoke(null, args)).booleanValue();
                    return true;
                } catch (ClassNotFoundException e) {
                    // The class it names is in the hidden table (decoded nowhere): the key goes on.
                } catch (Throwable e) {
                    // Reflection wraps the callee's exception in InvocationTargetException, so its
                    // cause is rethrown to surface the real error. Any other throwable is rethrown
                    // as it is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }
            }

        } else if (isVolumekeyScroll) {
            // This is null when the visible fragment is not a list. The volume key is still
            // consumed below, so it never reaches the superclass.
            ListFragmentBase frag = currentListFragment();
            if (frag != null) {
                boolean down = (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
                int rept = event.getRepeatCount();
                // Volume down scrolls by +scrollAmount and volume up by -scrollAmount. The repeat
                // count is passed on so the fragment can react to a held key.
                frag.flingScroll(Prefs.getFloatPref(Prefs.scrollAmount) * (down ? 1 : -1), rept);
            }
            return true;

        } else if (KeyEvent.KEYCODE_1 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {
            ListFragmentBase frag = currentListFragment();
            // Digit keys go to the fragment with the decor view as the source. Keys the fragment
            // does not consume continue to the superclass.
            if (frag != null && frag.onKey(getWindow().getDecorView(), keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors the down-event test, so the up event of a consumed volume key is consumed too.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && Prefs.getBooleanPref(Prefs.volumeKeyScroll)) {
            return true;

        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean finishOnBack() {
        // A false answer from the fragment still falls through to super.finishOnBack, so the
        // fragment only needs to return true when it handled back itself.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("main");
        if (fragment instanceof BackPressHandler) {
            if (((BackPressHandler) fragment).onBackPressed()) {
                return true;
            }
        }

        return super.finishOnBack();
    }

    private ListFragmentBase currentListFragment() {
        Fragment fragment;
        // The tablet home shows several panels, so the active one comes from currentPanel. Other
        // activities use the fragment tagged "main".
        if (this instanceof TabletHomeActivity) {
            fragment = ((TabletHomeActivity) this).currentPanel();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            fragment = fm.findFragmentByTag("main");
        }

        // instanceof also rejects null, so a missing fragment yields null.
        if (fragment instanceof ListFragmentBase) {
            return (ListFragmentBase) fragment;
        }

        return null;
    }

    public void hideSplashView() {
        // Skipped while the activity is finishing or the window has no focus, so the popup is not
        // anchored in a window that is closing or not in front.
        if (isFinishing()) {
            return;
        }

        if (!hasWindowFocus()) {
            return;
        }

        View splashView = findViewById(R.id.splashView);
        if (splashView != null) {
            // INVISIBLE keeps the view's layout space, unlike GONE, and the same view is passed as
            // the popup's anchor on the next line.
            splashView.setVisibility(View.INVISIBLE);
            ThreadHistoryPopup.showForView(this, splashView, -1);
        }
    }

    @Override
    public final ThreadHistoryPopup getPopup() {
        if (helper2 == null) {
            helper2 = new ThreadHistoryPopup(this);
        }
        return helper2;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original throwable propagates
        // unchanged. The RuntimeException return type lets callers write "throw sneakyThrow(...)"
        // so the compiler treats the branch as ending there.
        throw (T) thrown;
    }
}
