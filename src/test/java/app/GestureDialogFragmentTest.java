/*
 * Robolectric tests of the gesture settings page. One opens a gesture setting's dialog and checks
 * that reset empties the gesture text, that cancel keeps the stored value and that reset followed
 * by OK stores 0 with an empty summary. The other records a rightward stroke for gestureBottom,
 * checks it in the preference and in the default shared preferences, then draws the same stroke on
 * the board list and on the home. There it must select the last row and scroll to the last of 30
 * favourites. Touch events only reach the views after focusAndLayout gives the window focus and a
 * fixed size.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.preference.gesture.GesturePreference;
import o.GestureSettings;
import o.SettingsFragment;
import testsupport.SettingsMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gesture page: a setting's dialog records a drawn gesture; OK stores it, and drawn on the board list and the home it runs. */
@RunWith(RobolectricTestRunner.class)
public class GestureDialogFragmentTest {

    private static SettingsFragment openGesturePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return SettingsMenu.openPage(activity, "ジェスチャー");
    }

    /** A finger drawn from (x0, y0) to (x1, y1) in steps. */
    private static void draw(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves, each a tenth of the way and 20 ms apart; from x 20 to 550 each step adds 53
        // px.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x1, y1, 0));
        // Idling lets work posted while handling the touches run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetClearsTheGestureAndCancelKeepsIt() {
        SettingsFragment page = openGesturePage();
        GesturePreference top = page.findPreference("gestureTop");
        // Storing 8 first gives cancel a value it must leave alone.
        top.setValue(8);
        top.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each click on the preference shows a new dialog under the tag dialog, so it is looked up
        // again after every open.
        GestureDialogFragment dialog = (GestureDialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog");
        dialog.requireView().findViewById(R.id.gesture_dialog_reset).performClick();
        assertEquals("", ((android.widget.TextView) dialog.requireView().findViewById(R.id.gesture_dialog_text)).getText().toString());
        // cancel: the stored gesture stays
        dialog.requireView().findViewById(R.id.gesture_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset only changed the dialog's text; without OK the preference keeps 8.
        assertEquals(8, top.getValue());

        top.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (GestureDialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog");
        dialog.requireView().findViewById(R.id.gesture_dialog_reset).performClick();
        dialog.requireView().findViewById(R.id.gesture_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, top.getValue());
        assertEquals("", top.getSummary().toString());
    }

    /** The window holding view has the focus, as a shown screen has; the view is laid out at 1080x1920. */
    private static void focusAndLayout(View view) {
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(
                view.getRootView().getParent())).callWindowFocusChanged(true);
        // Touch coordinates only mean something once the views have a size, so the root is
        // measured and laid out at an exact 1080 by 1920.
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedGestureIsStoredAndRunsOnTheBoardListAndTheHome() throws Exception {
        // The preferences are dropped and read again from this test's application before anything
        // uses them.
        jp.lorvavan.a2chMate.Prefs.prefs = null;
        jp.lorvavan.a2chMate.Prefs.initPrefs(RuntimeEnvironment.getApplication());
        // The gesture settings are cached once a process, over the preferences of the app that read them first.
        java.lang.reflect.Field cached = GestureSettings.class.getDeclaredField("instance");
        cached.setAccessible(true);
        // Nulling the cached instance makes the next use build it anew from the preferences just
        // read.
        cached.set(null, null);
        // The page's dialog records a stroke to the right for 末尾へ.
        SettingsFragment page = openGesturePage();
        GesturePreference bottom = page.findPreference("gestureBottom");
        bottom.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GestureDialogFragment dialog = (GestureDialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog");
        View area = dialog.requireView().findViewById(R.id.gesture_dialog_view);
        focusAndLayout(area);
        // A flat stroke from x 20 to 550 at y 300 records a single right arrow.
        draw(area, 20, 300, 550, 300);
        assertEquals("→ ", ((android.widget.TextView) dialog.requireView().findViewById(R.id.gesture_dialog_text)).getText().toString());
        dialog.requireView().findViewById(R.id.gesture_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The right stroke is stored as 6, in the preference, its summary and the shared
        // preferences under gestureBottom.
        assertEquals(6, bottom.getValue());
        assertEquals("→ ", bottom.getSummary().toString());
        assertEquals(6, androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("gestureBottom", 0));

        // Drawn on the board list, it selects the last row.
        o.DatabaseProvider.getStore().saveBoards(java.util.Collections.singletonList(new o.BoardRecord(0,
                "127.0.0.1", "127.0.0.1/news", "ニュース速報", new String[]{"ニュース"}, (byte) 0, null, 0L)));
        FragmentActivity boards = Robolectric.buildActivity(jp.lorvavan.a2chMate.activity.BoardList2Activity.class).setup().get();
        ListView list = boards.findViewById(android.R.id.list);
        // Waits for more than one row so the last row differs from the first one.
        testsupport.MainLooper.waitFor(() -> list.getCount() > 1);
        View layer = boards.findViewById(R.id.action_menu);
        focusAndLayout(layer);
        // The same rightward stroke, drawn on the action_menu layer, runs the gesture stored for
        // gestureBottom.
        draw(layer, 100, 500, 900, 500);
        assertEquals(list.getCount() - 1, list.getSelectedItemPosition());

        // Drawn on the home, it shows the last of its 30 favourites.
        android.content.Context app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the home activity built next reads the value.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4).commit();
        jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID board = new jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID("127.0.0.1", "news");
        for (int i = 0; i < 30; i++) {
            // Thirty bookmarks of one board, titled fav 0 to fav 29, each with its own number.
            o.DatabaseProvider.getRemoteSource().insertBookmark(board, 1700000000L + i, "fav " + i, 10, (byte) 3);
        }
        FragmentActivity home = Robolectric.buildActivity(jp.lorvavan.a2chMate.activity.HomeActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = home.findViewById(R.id.recyclerView);
        testsupport.MainLooper.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 30);
        layer = home.findViewById(R.id.action_menu);
        focusAndLayout(layer);
        draw(layer, 100, 500, 900, 500);
        // Laid out again after the gesture so the list has placed its rows at the new scroll
        // position before it is read.
        focusAndLayout(layer);
        // 29 is the last index of the 30 favourites.
        assertEquals(29, ((androidx.recyclerview.widget.LinearLayoutManager) rows.getLayoutManager()).findLastVisibleItemPosition());
    }
}
