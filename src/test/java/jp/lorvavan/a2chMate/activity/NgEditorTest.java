package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;

import java.io.File;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.fragment.NGEditorFragment;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

import o.ButtonBarView;
import o.MateApplication;
import o.NgWordEditorDialog;
import o.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.bbs.LocalBoardServer;

/**
 * Job 32: the NG editor, opened from the settings' NG page (its entries start NGEditorActivity for
 * one list; the list's "new" button opens the item editor): a word or an ID added there leaves
 * the post in the reader as its NG label, a thread-title item takes the thread out of the board's
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class NgEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The NG lists are the process's (static holders): each test starts and ends with them empty. */
    @org.junit.Before
    @After
    public void tearDown() {
        LocalBoardServer.stop();
        MateApplication.getNgWord().saveItems(new java.util.ArrayList<>());
        MateApplication.getTitleFilter().saveItems(new java.util.ArrayList<>());
        MateApplication.getIdWordFilter().saveItems(new java.util.ArrayList<>());
    }

    /** The NG page of the settings: its first entry opens the word list's editor. */
    private NGEditorActivity openEditorFromSettings(int entry) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt("layoutId", R.xml.prefs_ng);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PreferenceCategory category = page.findPreference("prefNgEditCategory");
        Preference words = category.getPreference(entry);
        assertEquals(NGEditorActivity.class.getName(), words.getIntent().getComponent().getClassName());
        return Robolectric.buildActivity(NGEditorActivity.class, words.getIntent()).setup().get();
    }

    private NgWordEditorDialog openNewItem(NGEditorActivity editor) {
        NGEditorFragment.NGEditorSupportFragment fragment = (NGEditorFragment.NGEditorSupportFragment)
                editor.getSupportFragmentManager().findFragmentByTag("ngEditor");
        // The list's own button bar (new, delete, select), under the list.
        ButtonBarView bar = editor.findViewById(R.id.ng_button_bar);
        android.view.View root = editor.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        bar.clickButton(bar.findButton(12));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(NGItemEditorActivity.class.getName(), next.getComponent().getClassName());
        NGItemEditorActivity itemEditor = Robolectric.buildActivity(NGItemEditorActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (NgWordEditorDialog) itemEditor.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private void addItem(int entry, String text) {
        NgWordEditorDialog dialog = openNewItem(openEditorFromSettings(entry));
        dialog.binding.host.header.setText(text);
        dialog.binding.host.clearButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedWordAndTitleHideThePostAndTheThread() throws Exception {
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        String base = LocalBoardServer.start(0);
        File dat = new File(LocalBoardServer.getDataDir(), "news/dat").listFiles()[0];

        // The NG page's first entry is the word list, its last the thread-title list.
        addItem(0, "乙です");
        addItem(4, "テスト");
        assertEquals("乙です", MateApplication.getNgWord().copyItems().get(0).text);

        Intent read = new Intent(app, ResListActivity.class)
                .setData(Uri.parse(base + "/test/read.cgi/news/" + dat.getName().replace(".dat", "") + "/"));
        String[] rows = readerRows(read);
        assertTrue(rows[0], rows[0].contains("スレを立てました"));
        // The post the word hits is left out of the list (o.PostListAdapter keeps NG posts out).
        assertEquals(null, rows[1]);

        // The ID of post 3 in the ID list (the page's third entry): the post shows as NG too.
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("(\\S+)\n").matcher(rows[2]);
        assertTrue(rows[2], id.find());
        addItem(2, id.group(1));
        assertEquals(null, readerRows(read)[2]);

        // The thread list puts the thread under its closed group of hidden threads (the group's header is its list).
        android.widget.ListView threads = o.ThreadListOpenTest.open(base + "/news/").listView;
        assertEquals(1, threads.getCount());
        assertTrue(threads.getAdapter().getItem(0) instanceof java.util.List);
    }

    /** The rows' text of the thread the intent opens in the reader, once its three posts are in. */
    private static String[] readerRows(Intent read) throws InterruptedException {
        ResListActivity reader = Robolectric.buildActivity(ResListActivity.class, read).setup().get();
        ResListFragment fragment = (ResListFragment) reader.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> fragment.listView != null && fragment.adapter.responses.size() == 3);
        String[] rows = new String[3];
        for (int i = 0; i < 3; i++) {
            o.ThumbnailGrid row = testsupport.ReaderRows.row(fragment, i + 1);
            rows[i] = row == null ? null : row.labelView.getText() + (row.titleView.getVisibility() == android.view.View.VISIBLE ? "\n" + row.titleView.getText() : "");
        }
        return rows;
    }

    @Test
    public void brokenRegexCannotBeSaved() {
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        NgWordEditorDialog dialog = openNewItem(openEditorFromSettings(0));
        dialog.binding.host.gridRadio.setChecked(true);
        dialog.binding.host.header.setText("a(");
        dialog.validateInput();
        assertFalse(dialog.binding.host.clearButton.isEnabled());
        assertTrue(dialog.binding.host.header.getError().toString().startsWith("正規表現エラー"));
        assertTrue(MateApplication.getNgWord().copyItems().isEmpty());
    }
}
