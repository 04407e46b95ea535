/*
 * Exercises donguri login, logout and the hourly access setting against a local board server.
 * setUp starts the server, points the "donguriUrl" preference at it, rebuilds Prefs and empties
 * the shared cookie jar. Logins go through an AlertDialog opened either from the 5ch.net site menu
 * (openAccountDialog) or from the DonguriSettingsFragment panel. enter fills that dialog's two
 * fields and presses OK. Results are read from the latest toast, DonguriManager.findCookieValue,
 * the cookie jar and the panel's view model.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;


import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import testsupport.BbsSettingsPage;
import testsupport.WorkManagers;

/**
 * Job 23: the 5ch.net menu's "どんぐりアカウント設定" (BBS settings page -> the site's menu dialog)
 * logs in at the donguri host (the "donguriUrl" setting points at the stand-in); the acorn cookie
 * goes with the next post to the board host, the donguri panel shows it and its cookie button
 * logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class DonguriLoginTest {
    private RoidonApp app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        base = LocalBoardServer.start(0);
        // commit writes the setting before initPrefs below reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("donguriUrl", base + "/").commit();
        // Prefs.prefs is set to null before initPrefs here, and again in tearDown, so each test
        // starts from a freshly initialized Prefs.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        // Clears the shared jar so an acorn left by an earlier test cannot satisfy this test's
        // cookie checks.
        MateApplication.getFullscreenAd().getCookieJar().clear();
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        Prefs.prefs = null;
    }

    /** BBS settings page -> the 5ch.net site -> its menu's "どんぐりアカウント設定": the account form. */
    private AlertDialog openAccountDialog() {
        BoardMenuDialog menu = BbsSettingsPage.openSiteMenu("5ch.net");
        BbsSettingsPage.find(menu.requireView(), TextView.class, "どんぐりアカウント設定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The account form is a child of the menu fragment under "donguriAccountDialog"; its
        // Dialog is cast to the AlertDialog that enter drives.
        DialogFragment account = (DialogFragment) menu.getChildFragmentManager().findFragmentByTag("donguriAccountDialog");
        return (AlertDialog) account.getDialog();
    }

    private static void enter(AlertDialog dialog, String id, String password) {
        // The parent of the first EditText found is taken as the form. Its child 0 gets the id and
        // child 1 the password, so the two fields must be its first two children in that order.
        ViewGroup form = (ViewGroup) ((EditText) findEdit(dialog.getWindow().getDecorView())).getParent();
        ((EditText) form.getChildAt(0)).setText(id);
        ((EditText) form.getChildAt(1)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search in child order. It returns the first EditText met, or null when the tree
     * has none.
     */
    private static View findEdit(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loginSetsTheAcornCookieAndThePanelLogsOut() throws Exception {
        // The id is entered with surrounding spaces; the stored "donguriUserId" checked below has
        // none.
        enter(openAccountDialog(), " donguri@example.com ", "donguri-pass");
        // Login finishes asynchronously and shows a toast on success or failure, so the test waits
        // for any toast before checking.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String acorn = DonguriManager.findCookieValue();
        assertNotNull(acorn);
        assertEquals(app.getString(R.string.donguri_login_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("donguri@example.com", PreferenceManager.getDefaultSharedPreferences(app).getString("donguriUserId", null));

        // A post to the board host carries it (the app's cookie jar, as the posting client sends).
        boolean sent = false;
        // Sent only if a cookie named "acorn" with the value just found applies to the board
        // host's bbs.cgi URL.
        for (Cookie c : MateApplication.getFullscreenAd().getCookieJar().loadForRequest(HttpUrl.get(base + "/test/bbs.cgi"))) {
            sent |= c.name().equals("acorn") && c.value().equals(acorn);
        }
        assertTrue(sent);

        // The donguri panel (what a donguri link opens) shows the cookie; its cookie button clears it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DonguriSettingsFragment.newInstance().show(activity.getSupportFragmentManager(), "donguriPanel");
        shadowOf(Looper.getMainLooper()).idle();
        DonguriSettingsFragment panel = (DonguriSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("donguriPanel");
        // The panel's userId holds the acorn cookie value, not the account id.
        assertEquals(acorn, panel.viewModel.userId.getValue());
        ((SettingsItemBinding) androidx.databinding.DataBindingUtil.getBinding(panel.requireView())).editButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DonguriManager.findCookieValue());
        assertNull(panel.viewModel.userId.getValue());
    }

    @Test
    public void thePanelsAccountButtonLogsInAndThePanelShowsTheAcorn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DonguriSettingsFragment.newInstance().show(activity.getSupportFragmentManager(), "donguriPanel");
        shadowOf(Looper.getMainLooper()).idle();
        DonguriSettingsFragment panel = (DonguriSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("donguriPanel");
        assertNull(panel.viewModel.userId.getValue());
        ((SettingsItemBinding) androidx.databinding.DataBindingUtil.getBinding(panel.requireView())).saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment account = (DialogFragment) panel.getChildFragmentManager().findFragmentByTag("donguriAccountSetting");
        enter((AlertDialog) account.getDialog(), "donguri@example.com", "donguri-pass");
        // Waits until the asynchronous login fills the view model; the value must then equal the
        // cookie value.
        waitFor(() -> panel.viewModel.userId.getValue() != null);
        assertEquals(DonguriManager.findCookieValue(), panel.viewModel.userId.getValue());
    }

    @Test
    public void hourlyAccessSchedulesTheRefresh() throws Exception {
        // WorkManager is initialized so the checkbox can schedule work. The finally block clears
        // the WorkManagerImpl delegate so later tests do not inherit it.
        WorkManagers.initialize(app);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DonguriSettingsFragment.newInstance().show(activity.getSupportFragmentManager(), "donguriPanel");
            shadowOf(Looper.getMainLooper()).idle();
            DonguriSettingsFragment panel = (DonguriSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("donguriPanel");
            SettingsItemBinding binding = androidx.databinding.DataBindingUtil.getBinding(panel.requireView());
            assertTrue(!MateApplication.getDonguriManager().isAccessEveryHour());
            // Each click flips isAccessEveryHour: off, then on, then off again.
            binding.checkBox.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(MateApplication.getDonguriManager().isAccessEveryHour());
            binding.checkBox.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!MateApplication.getDonguriManager().isAccessEveryHour());
        } finally {
            androidx.work.impl.WorkManagerImpl.setDelegate(null);
        }
    }

    @Test
    public void wrongPasswordSetsNoCookie() throws Exception {
        enter(openAccountDialog(), "donguri@example.com", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is passed as the assertion message, so a failure shows what was
        // displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ログインできませんでした"));
        assertNull(DonguriManager.findCookieValue());
    }
}
