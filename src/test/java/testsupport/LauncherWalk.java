package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.preference.PreferenceManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.RoidonApp;
import jp.lorvavan.a2chMate.activity.BoardList2Activity;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.activity.StartActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import o.BbsMenuUpdateScheduler;
import o.BoardGroup;
import o.BoardListAdapter;
import o.BoardRecord;
import o.DatabaseProvider;
import o.ThreadListFragment;
import o.ThreadListOpenTest;
import stubs.bbs.LocalBoardServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A user's way on a phone, terms accepted, to a thread on the stand-in board server: the launcher,
 * the home, its menu's board list (その他 › ニュース), the board ニュース速報, its thread list, its thread.
 */
public final class LauncherWalk {
    /**
     * The home activity built from the intent StartActivity started.
     */
    public final HomeActivity home;
    /**
     * The ニュース速報 board's thread list, where the walk ends.
     */
    public final ThreadListFragment threads;

    /** Starts the stand-in server, accepts the terms and sets its BBS menu; returns its base URL. */
    public static String start(RoidonApp app) throws Exception {
        String base = LocalBoardServer.start(0);
        WorkManagers.initialize(app);
        // Nulling Prefs.prefs first makes initPrefs bind to this app's preferences, so the values
        // written next are the ones the app reads.
        Prefs.prefs = null;
        Prefs.initPrefs(app);
        // "tos" set to 4 accepts the terms; bbsMenuUrl points the menu update at the server's HTML
        // menu.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tos", 4)
                .putString("bbsMenuUrl", base + "/bbsmenu.html").commit();
        return base;
    }

    public static void stop() {
        LocalBoardServer.stop();
        WorkManagerImpl.setDelegate(null);
        // The next test's app binds its own preferences.
        Prefs.prefs = null;
    }

    /** From the launcher to the board's thread list, the menu's boards stored as the board list's update stores them. */
    public LauncherWalk(Application app, String base) throws Exception {
        // The update is given no URL here. waitFor allows about 10 s for the news board to reach
        // the store, and a timeout fails only later, at the board list clicks.
        BbsMenuUpdateScheduler.enqueueBbsMenuUpdate(app, null);
        waitFor(() -> DatabaseProvider.getStore().findBoard(BBSUrlInfo.parse(base + "/news/").getBoardId()) != null);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // The home is built from the intent StartActivity started on launch.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();

        shadowOf(home).clickMenuItem(R.id.homeBoardList);
        BoardList2Activity root = open(shadowOf(home).getNextStartedActivity());
        // Each click returns the intent its row started, and open builds that screen and waits for
        // its rows: root, then group その他, then group ニュース, then the board row.
        BoardList2Activity category = open(click(open(click(root, "group その他")), "group ニュース"));
        threads = ThreadListOpenTest.open(click(category, "board ニュース速報"));
    }

    /** Taps the list's first thread: its reader, once it shows that many posts. */
    public ActivityController<ResListActivity> openThread(int posts) throws InterruptedException {
        ListView list = threads.listView;
        // The click passes the first child view and the adapter's id for position 0.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        ActivityController<ResListActivity> reader = Robolectric.buildActivity(ResListActivity.class,
                shadowOf(threads.requireActivity()).getNextStartedActivity()).setup();
        ResListFragment fragment = fragment(reader);
        // The null checks let the wait go on while the reader's adapter and responses are still
        // unset.
        waitFor(() -> fragment.adapter != null && fragment.adapter.responses != null && fragment.adapter.responses.size() == posts);
        return reader;
    }

    public static ResListFragment fragment(ActivityController<ResListActivity> reader) {
        return (ResListFragment) reader.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The board list's rows: groups, boards, headers and actions. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BoardGroup) rows.add("group " + ((BoardGroup) item).name);
            else if (item instanceof BoardRecord) rows.add("board " + ((BoardRecord) item).title);
            else if (item instanceof BoardListAdapter.HeaderItem) rows.add("header " + ((BoardListAdapter.HeaderItem) item).label);
            else if (item instanceof BoardListAdapter.ActionItem) rows.add("action");
            else rows.add("row");
        }
        return rows;
    }

    public static BoardList2Activity open(Intent intent) throws InterruptedException {
        BoardList2Activity activity = Robolectric.buildActivity(BoardList2Activity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // The wait ends once the list shows more than one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return activity;
    }

    /** Taps the row and returns what it started. */
    public static Intent click(BoardList2Activity activity, String row) {
        ListView list = activity.findViewById(android.R.id.list);
        int position = rows(list).indexOf(row);
        // A missing row fails with its label and every current row label in the message.
        assertTrue(row + " in " + rows(list), position >= 0);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next intent the activity started once the looper has run, or null if the tap
        // started none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
