/*
 * Tests the BBS settings page against the local board server. One test enters a menu URL in its
 * dialog, which fetches the menu and reports the board count. The URL is then stored, and the
 * update preference writes the boards into the database. The other test seeds two boards and
 * removes those of a built-in menu through that menu's dialog. Work in the background is observed
 * by polling with waitFor. setUp and tearDown reset the static Prefs.prefs and WorkManager state
 * around each test so every test binds to its own application.
 */
package jp.lorvavan.a2chMate.ui.setting.preference.bbsmenuurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.BbsMenuUrlBase;
import o.BbsMenuUrlDialog;
import o.BbsMenuUrlState;
import o.BoardMenuDialog;
import o.BoardRecord;
import o.DatabaseProvider;
import o.SettingsFragment;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import testsupport.BbsSettingsPage;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.WorkManagers;

/**
 * Job 5: the BBS settings page (what the board list's "設定" link opens): add a BBS-menu URL
 * (the stand-in's) through its dialog, which test-fetches it, then update the board list; and a
 * built-in menu's dialog removes the boards that menu brought in.
 */
@RunWith(RobolectricTestRunner.class)
public class BbsMenuSourceTest {
    private RoidonApp app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = (RoidonApp) RuntimeEnvironment.getApplication();
        base = LocalBoardServer.start(0);
        // WorkManager must be set up before the update preference can schedule its work.
        WorkManagers.initialize(app);
        // Cleared before initPrefs so the static binding is made for this test's application.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
        // Clears WorkManager's singleton delegate so the next test's initialize installs a fresh
        // one.
        WorkManagerImpl.setDelegate(null);
        // The next test's app binds its own preferences.
        Prefs.prefs = null;
    }

    /**
     * The page the board list's "設定" link asks SettingActivity for (0x7f150009), hosted as
     * SettingActivity hosts it (SettingActivity itself stops at its hidden integrity check).
     */
    @Test
    public void addedMenuUrlIsFetchedAndItsBoardsAreStored() throws Exception {
        SettingsFragment page = BbsSettingsPage.open();
        page.findPreference("bbsMenuUrl").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BbsMenuUrlDialog dialog = (BbsMenuUrlDialog) page.getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        // The binding is fetched from the dialog's root view to reach its input and fetch button.
        BbsMenuUrlBase binding = androidx.databinding.DataBindingUtil.getBinding(dialog.requireView());

        // A text that is no http(s) URL can't be fetched.
        binding.urlInput.setText("bbsmenu.html");
        // Draining the looper lets the text-change handling update the button's enabled state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.fetchButton.isEnabled());

        String url = base + "/bbsmenu.html";
        binding.urlInput.setText(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(binding.fetchButton.isEnabled());
        binding.fetchButton.performClick();
        // A ViewModelProvider on the same dialog yields the same BbsMenuUrlState instance the
        // dialog uses.
        BbsMenuUrlState state = new ViewModelProvider(dialog).get(BbsMenuUrlState.class);
        waitFor(() -> state.result.getValue() != null);
        // The result is the formatted count string with two boards found in the served menu.
        assertEquals(app.getString(R.string.bbsmenu_fetch_count_fmt, 2), state.result.getValue());

        ((Button) dialog.requireView().findViewById(R.id.message_dialog_button_positive)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button stores the URL under "bbsMenuUrl".
        assertEquals(url, PreferenceManager.getDefaultSharedPreferences(app).getString("bbsMenuUrl", null));

        Preference update = page.findPreference("updateBbsMenu");
        update.performClick();
        // The board is identified by the ID parsed from its URL, as the store keys boards.
        BBSUrlInfo.BoardID news = BBSUrlInfo.parse(base + "/news/").getBoardId();
        // Waiting on both the preference being enabled and the board being present keeps the title
        // check from running before the update has finished.
        waitFor(() -> update.isEnabled() && DatabaseProvider.getStore().findBoard(news) != null);
        assertEquals("ニュース速報", DatabaseProvider.getStore().findBoard(news).title);
    }

    @Test
    public void aBuiltInMenusDialogRemovesItsBoards() throws Exception {
        BBSUrlInfo newsplus = BBSUrlInfo.parse("https://news.5ch.net/newsplus/");
        BBSUrlInfo local = BBSUrlInfo.parse(base + "/news/");
        // One seeded board belongs to the built-in menu's site and one to the local server; the
        // second one must survive the removal.
        DatabaseProvider.getStore().saveBoards(List.of(
                new BoardRecord(0, newsplus.server, newsplus.getBoardId().toString(), "ニュース速報+", new String[]{"ニュース"}, (byte) 0, null, 0L),
                new BoardRecord(1, local.server, local.getBoardId().toString(), "ニュース速報", new String[]{"ニュース"}, (byte) 0, null, 0L)));

        SettingsFragment page = BbsSettingsPage.open();
        PreferenceCategory sites = page.findPreference("bbs");
        Preference site = null;
        // Scans the "bbs" category's children for the site preference by title; if none matches,
        // site stays null and the assertion fails.
        for (int i = 0; i < sites.getPreferenceCount(); i++) {
            if ("5ch.net".contentEquals(sites.getPreference(i).getTitle())) site = sites.getPreference(i);
        }
        assertNotNull(site);
        site.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BoardMenuDialog dialog = (BoardMenuDialog) page.getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);

        dialog.requireView().findViewById(R.id.removeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The remove button opens a confirmation in the dialog's own child fragment manager under
        // the tag "confirm".
        Fragment confirm = dialog.getChildFragmentManager().findFragmentByTag("confirm");
        confirm.requireView().findViewById(R.id.message_dialog_button_positive).performClick();
        // Removal happens in the background, so the test polls until the built-in board is gone.
        waitFor(() -> DatabaseProvider.getStore().findBoard(newsplus.getBoardId()) == null);

        assertNull(DatabaseProvider.getStore().findBoard(newsplus.getBoardId()));
        // Only the boards brought in by that menu are removed; the local server's board stays.
        assertNotNull(DatabaseProvider.getStore().findBoard(local.getBoardId()));
    }
}
