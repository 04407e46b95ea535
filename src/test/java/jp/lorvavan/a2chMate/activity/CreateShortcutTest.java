/*
 * Drives the launcher's shortcut-creation flow under Robolectric. open() starts
 * CreateShortcutActivity with an ACTION_CREATE_SHORTCUT intent and drains the main looper;
 * targets() reaches the picker's list through its fragment tag; shortcutIntent() checks that the
 * finished activity returned an OK result, then pulls out the nested intent the launcher would
 * fire. Each positive test then launches the activity that intent names and checks that it opens
 * the expected screen. The board test also starts LocalBoardServer and stores a rated board in the
 * shared database first, so tearDown stops the server after every test.
 */
package jp.lorvavan.a2chMate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.ThreadListFragment;
import o.BoardRecord;
import o.DatabaseProvider;
import stubs.bbs.LocalBoardServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher's CREATE_SHORTCUT: the app lists its targets; the chosen one comes back as the
 * shortcut's intent, which opens that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateShortcutTest {

    @After
    public void tearDown() {
        // Runs after each test, including the two that never start the server.
        LocalBoardServer.stop();
    }

    /** As the launcher asks: the activity answering CREATE_SHORTCUT, with its list of targets. */
    private static CreateShortcutActivity open() {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        // An explicit component, so the intent names the activity that buildActivity creates
        // below.
        intent.setClassName("jp.co.torvovo.android.a2chMate", CreateShortcutActivity.class.getName());
        ActivityController<CreateShortcutActivity> controller = Robolectric.buildActivity(CreateShortcutActivity.class, intent).setup();
        // setup() runs create through resume; idling the main looper then runs anything posted
        // during that, so the picker fragment is in place before targets() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static ListView targets(CreateShortcutActivity activity) {
        // Looked up by the tag "shortcutPicker"; if the fragment has not been added yet, the cast
        // yields null and getListView throws a NullPointerException.
        ListFragment picker = (ListFragment) activity.getSupportFragmentManager().findFragmentByTag("shortcutPicker");
        return picker.getListView();
    }

    /** The shortcut's intent from the activity's result. */
    private static Intent shortcutIntent(CreateShortcutActivity activity) {
        // The result counts only once the activity has finished itself; an activity that sets a
        // result but keeps running fails here.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The name and icon extras are checked for presence only; the board test also checks the
        // name's value.
        assertNotNull(result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        // The nested intent is what the launcher fires when the shortcut is tapped.
        return result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }

    @Test
    public void archivesShortcutOpensTheArchives() {
        CreateShortcutActivity activity = open();
        ListView list = targets(activity);
        // Three targets: position 2 is the archive list, and position 1 opens the board chooser
        // used by the next test.
        assertEquals(3, list.getCount());
        // With a null view, only the position and id reach the list's click listener.
        list.performItemClick(null, 2, 2);

        Intent target = shortcutIntent(activity);
        assertEquals(ArchiveListActivity.class.getName(), target.getComponent().getClassName());
        // Launching the returned intent shows that it really opens a screen, not merely that it
        // names the class.
        Activity opened = Robolectric.buildActivity(ArchiveListActivity.class, target).setup().get();
        assertEquals(ArchiveListActivity.class, opened.getClass());
    }

    @Test
    public void boardShortcutOpensTheBoardsThreadList() throws Exception {
        // Port 0 lets the server choose a free port; the returned base URL, scheme included, is
        // used for the board URL and for the record's host.
        String base = LocalBoardServer.start(0);
        // A board of the stand-in's menu, in the board list; rated, so the chooser lists it first.
        BBSUrlInfo.BoardID news = BBSUrlInfo.parse(base + "/news/").getBoardId();
        DatabaseProvider.getStore().saveBoards(Collections.singletonList(new BoardRecord(0,
                base.substring("http://".length()), news.toString(), "ニュース速報", new String[]{"ニュース"}, (byte) -1, null, 0L)));
        DatabaseProvider.getStore().setRating(news, (byte) 1);

        CreateShortcutActivity activity = open();
        // Position 1 does not finish at once: it opens a board chooser as a child dialog of the
        // picker, tagged "dialog".
        targets(activity).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("shortcutPicker");
        DialogFragment chooser = (DialogFragment) picker.getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull(chooser);
        // The chooser's RecyclerView is found by walking its view tree, because the test reaches
        // the dialog only through its root view.
        RecyclerView boards = findRecycler(chooser.requireView());
        // Measuring and laying out by hand at 480 x 800 creates the row views, so getChildAt(0) is
        // the first listed board, which is the rated one.
        boards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        boards.layout(0, 0, 480, 800);
        boards.getChildAt(0).performClick();
        // Idle again so that the click's result and finish have run before shortcutIntent checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();

        Intent target = shortcutIntent(activity);
        // The shortcut's name is the display name saved in the board record.
        assertEquals("ニュース速報", shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(ThreadListActivity.class.getName(), target.getComponent().getClassName());
        ThreadListActivity opened = Robolectric.buildActivity(ThreadListActivity.class, target).setup().get();
        ThreadListFragment list = (ThreadListFragment) opened.getSupportFragmentManager().findFragmentByTag("main");
        // setup() does not wait for the thread list to load from the server, so the test waits
        // until the list view exists and holds rows.
        waitFor(() -> list.listView != null && list.listView.getCount() > 0);
        // The first row's title comes from the server's thread on this board.
        assertEquals("テストスレ", o.ThreadListOpenTest.row(list, 0).source.title);
    }

    @Test
    public void leavingWithoutAChoiceMakesNoShortcut() {
        CreateShortcutActivity activity = open();
        // Back is pressed before any item has been picked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // With RESULT_CANCELED, the launcher makes no shortcut.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * Depth-first search for the first RecyclerView, the view itself included; it returns null
     * when the tree holds none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
