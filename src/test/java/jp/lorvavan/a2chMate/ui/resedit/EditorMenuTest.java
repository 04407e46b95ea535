/*
 * Opens the post editor on a thread served by LocalBoardServer and clicks its options menu items
 * through Robolectric, idling the main looper after each click so that dialogs and results are in
 * place. The checks cover the body (fixed text, horizontal scrolling toggled by menu_image_timing,
 * clearing after confirmation), the write method list and the cookie dialog, and the items that
 * start other activities. They also cover a camera result written into the body and the settings
 * page opening the same two dialogs.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.Collections;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import o.MateApplication;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The editor's options menu: the body items, the write method and cookie items, the items that open other screens. */
@RunWith(RobolectricTestRunner.class)
public class EditorMenuTest {
    private ResEditActivity activity;
    private EditText body;

    @Before
    public void setUp() throws Exception {
        // The storage dirs and the FileProvider's roots are made once per process: drop an earlier test's
        // files dir, where the camera's output file would be named.
        java.lang.reflect.Field value = o.LazyHolder.class.getDeclaredField("value");
        value.setAccessible(true);
        java.lang.reflect.Field storage = MateApplication.class.getDeclaredField("storageHolder");
        storage.setAccessible(true);
        value.set(storage.get(null), null);
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        String base = LocalBoardServer.start(0);
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];
        activity = ResEditPostTest.open(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/");
        body = activity.findViewById(R.id.resedit_new);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /**
     * Each menu click is followed by an idle so that the fragments and dialogs it posts are shown
     * before the test looks.
     */
    private void click(int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first ListView found depth-first, or null; the tests use it to reach the list
     * inside a dialog's decor view.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBodyItemsChangeTheBody() {
        // menu_frame inserts the text stored in fixedText; the check only requires that text to
        // appear somewhere in the body.
        Prefs.setStringPref(Prefs.fixedText, "（定型文）");
        body.setText("本文");
        click(R.id.menu_frame);
        assertTrue(body.getText().toString(), body.getText().toString().contains("（定型文）"));

        // The same item turns horizontal scrolling on, and a second click turns it off.
        click(R.id.menu_image_timing);
        assertTrue(body.isHorizontallyScrollable());
        click(R.id.menu_image_timing);
        assertFalse(body.isHorizontallyScrollable());

        // Cancel clears the body only once the confirm dialog, tagged "dialog" under the editor,
        // is accepted.
        click(R.id.menu_bodybtn_cancel);
        ResEditFragment editor = (ResEditFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        DialogFragment confirm = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("dialog");
        confirm.requireDialog().findViewById(R.id.message_dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", body.getText().toString());
    }

    @Test
    public void theWriteMethodAndCookieItems() {
        // The item named resedit_clear_cookie opens the write method list, while menu_write_mode
        // below opens the cookie dialog.
        click(R.id.resedit_clear_cookie);
        // The write method menu: normal and UPLIFT, the current one checked.
        ListView methods = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, methods.getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        // A cookie is saved for the local post URL so that accepting the dialog has something to
        // remove; afterwards the jar must be empty for that URL.
        HttpUrl board = HttpUrl.get("http://127.0.0.1/test/bbs.cgi");
        MateApplication.getFullscreenAd().getCookieJar().saveFromResponse(board,
                Collections.singletonList(Cookie.parse(board, "yuki=akari; Path=/")));
        click(R.id.menu_write_mode);
        Dialog cookies = ShadowDialog.getLatestDialog();
        cookies.findViewById(R.id.message_dialog_button_positive).performClick();
        assertTrue(MateApplication.getFullscreenAd().getCookieJar().loadForRequest(board).isEmpty());
    }

    @Test
    public void theOtherScreensItemsOpenThem() {
        click(R.id.menu_be_setting);
        // Only the started intent is checked; Robolectric records it without launching the screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.menu_image_camera);
        // The camera and folder items start for a result, so their intents are read from the
        // for-result queue.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        click(R.id.menu_image_folder);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPictureTakenWithTheCameraButtonReachesTheBody() {
        click(R.id.menu_image_camera);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A camera that was handed an output location writes the picture there and returns no data address.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(body.getText().toString(), output != null && body.getText().toString().contains(output.toString()));
    }

    @Test
    public void theSettingsPageOpensTheEditorsWriteMethodAndCookieDialogs() {
        // A bare FragmentActivity hosts the settings page built from prefs_post; commitNow
        // attaches the page so that findPreference works at once.
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        o.SettingsFragment page = o.SettingsFragment.newInstance(R.xml.prefs_post);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.findPreference("postRoute").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // postRoute shows the same two-entry list that the editor's item shows.
        assertEquals(2, findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getAdapter().getCount());
        page.findPreference("postClearCookie").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // postClearCookie shows the confirm dialog with its positive button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_button_positive) != null);
    }
}
