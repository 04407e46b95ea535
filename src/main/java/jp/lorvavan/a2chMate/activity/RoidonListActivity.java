/*
 * Base for list screens that routes hardware keys, back, up and a permission result to the list
 * fragment and a help overlay. Volume keys scroll the list fragment when the volume-scroll
 * preference is on. Key code 2 on its first press calls a reflectively resolved method, and key
 * codes 8 to 16 go to the fragment's onKey. Back hides the help hint through OverlayHelper, and up
 * is offered to the fragment tagged "main" first. The activity finishes when request 0 is not
 * fully granted, and the overlay helper it creates on demand is dismissed in onDestroy.
 */
package jp.lorvavan.a2chMate.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.base.TabletHomeActivityBase;
import jp.lorvavan.a2chMate.fragment.RoidonListFragment;

import common.NavigateUpHandler;
import common.OverlayHelper;
import common.ReflectionCache;

/**
 * アクティビティ
 */
public abstract class RoidonListActivity extends Hilt_RoidonListActivity implements OverlayHelper.HelperOwner {
    static {
        new DefaultCtorMarker((byte) 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled, and an empty permissions array, which Android delivers
        // when the request is cancelled, is ignored.
        if (requestCode == 0 && permissions.length != 0) {
            int grantedCount = 0;
            for (int result : grantResults) {
                if (result == 0) {
                    grantedCount++;
                }
            }
            // Any result other than 0 ends the activity; for example grantResults {0, -1} gives a
            // count of 1, not 2, so finish() runs.
            if (grantedCount != grantResults.length) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.overlayHelper != null) {
            this.overlayHelper.dismiss();
        }
    }

    @Override
    public final boolean handleBackPressed() {
        // The superclass result is ignored: the hint is hidden and back is always reported as
        // handled here.
        super.handleBackPressed();

        hideHintView();

        return true;
    }

    /**
     * オーバーライド。
     *
     * <ul>
     * <li> 音量ボタンによるリストのスクロールを実装
     * </ul>
     *
     * @param keyCode キーコード
     * @param event   イベント
     * @return 処理した場合は true
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 2) {
            // With the preference on, a volume key is consumed even with no list fragment, so the
            // volume never changes.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (Prefs.getBooleanPref(Prefs.VOLUME_KEY_SCROLL)) {
                    RoidonListFragment findListFragment = findListFragment();
                    if (findListFragment != null) {
                        boolean down = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
                        // The signed step is the configured amount times direction; with an amount
                        // of 3, volume down passes 3 and volume up passes -3, plus the repeat
                        // count for held keys.
                        findListFragment.scrollByKey(Prefs.getIntPref(Prefs.VOLUME_KEY_SCROLL_AMOUNT) * (down ? 1 : -1), event.getRepeatCount());
                    }
                    return true;
                }
            }
        } else if (event.getRepeatCount() == 0) {
            Activity activity = this;
            Object[] args = {activity};
            try {
                // リフレクションで解決したメソッドをこのアクティビティを引数にして呼び出す
                Object cached = ReflectionCache.get(965144771);
                Method method = (Method) (cached == null
                        ? ReflectionCache.resolve((ViewConfiguration.getFadingEdgeLength() >> 16) + 1579,
                        (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        ExpandableListView.getPackedPositionGroup(0L) + 11, -882493515, false, "a",
                        new Class[]{Activity.class})
                        : cached);
                ((Boolean) method.invoke(null, args)).booleanValue();
                return true;
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(thrown);
            }
        }
        // Key codes 8 to 16 go to the list fragment first, with the window's decor view as the
        // source view; if there is no fragment or it returns false, super handles the key.
        if (8 <= keyCode && keyCode <= 16) {
            RoidonListFragment findListFragment2 = findListFragment();
            if (findListFragment2 != null) {
                View decorView = this.getWindow().getDecorView();

                if (findListFragment2.onKey(decorView, keyCode, event)) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown so that the release of a volume key consumed for scrolling is consumed
        // too, and the system volume is not changed.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && Prefs.getBooleanPref(Prefs.VOLUME_KEY_SCROLL)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean handleNavigateUp() {
        boolean handled;
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("main");
        // The fragment tagged "main" gets the first chance at navigate-up; super runs only if it
        // is not a NavigateUpHandler or declines.
        if (findFragmentByTag instanceof NavigateUpHandler && ((NavigateUpHandler) findFragmentByTag).consumeNavigateUp()) {
            handled = true;
        } else {
            handled = false;
        }
        if (handled) {
            return true;
        } else {
            return super.handleNavigateUp();
        }
    }

    private RoidonListFragment findListFragment() {
        Fragment findFragmentByTag;
        // On tablet home screens the list lives in the main pane rather than under the "main" tag;
        // a null is returned when the fragment found is not a RoidonListFragment.
        if (this instanceof TabletHomeActivityBase) {
            findFragmentByTag = (Fragment) ((TabletHomeActivityBase) this).getMainPane();
        } else {
            findFragmentByTag = getSupportFragmentManager().findFragmentByTag("main");
        }
        RoidonListFragment roidonListFragment = null;
        if (findFragmentByTag instanceof RoidonListFragment) {
            roidonListFragment = (RoidonListFragment) findFragmentByTag;
        }
        return roidonListFragment;
    }

    public void hideHintView() {
        // Skipped while finishing or without window focus; the help view is made invisible and
        // then handed to OverlayHelper.show with -1.
        if (!this.isFinishing() && this.hasWindowFocus()) {
            View findViewById = this.findViewById(R.id.help);
            if (findViewById != null) {
                findViewById.setVisibility(View.INVISIBLE);
                OverlayHelper.show(this, findViewById, -1);
            }
        }
    }

    /**
     * Created only by getOverlayHelper, so it stays null, and onDestroy skips dismissal, when no
     * overlay was ever requested.
     */
    private OverlayHelper overlayHelper;

    @Override
    public final OverlayHelper getOverlayHelper() {
        if (this.overlayHelper == null) {
            this.overlayHelper = new OverlayHelper(this);
        }
        return this.overlayHelper;
    }

    public static final class DefaultCtorMarker {
        private DefaultCtorMarker() {
        }

        /**
         * The byte argument is ignored; it only gives outside code a way to reach the private
         * constructor.
         */
        public DefaultCtorMarker(byte b) {
            this();
        }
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

    // 検査例外をそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
