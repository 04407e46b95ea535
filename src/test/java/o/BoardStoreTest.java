/*
 * Loads the local server's HTML menu into BoardRecords with HtmlMenuFetcher and exercises
 * LocalStore on an in-memory SQLite database. readMenu keeps each category callback as state for
 * the board callbacks that follow, so every board gets the last category reported before it. The
 * test then saves the records twice and finds a board from a thread URL. It also checks what
 * countByBoard, findBoard and getRemoteSource answer afterwards.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.BoardMenuLoader;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import stubs.bbs.LocalBoardServer;

/**
 * The board list in the "boards" table: a user-added BBS menu's boards saved, saved again,
 * found again from a board or thread URL on that host (its port kept), and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardStoreTest {
    /** BBSMenuUpdateWork.boardPathPattern. */
    private static final Pattern BOARD_PATH = Pattern.compile("/[a-z0-9]+/", Pattern.CASE_INSENSITIVE);

    @After
    public void stop() {
        // Stops the server after each test so the next start(0) begins fresh.
        LocalBoardServer.stop();
    }

    private static List<BoardRecord> readMenu(String menuUrl) throws Exception {
        String content;
        // The menu is read whole and decoded with LocalBoardServer.SJIS before parsing.
        try (InputStream in = new URL(menuUrl).openStream()) {
            content = new String(in.readAllBytes(), LocalBoardServer.SJIS);
        }
        // Each record's id is the list size at the moment it is added, so ids run 0, 1, … in menu
        // order.
        List<BoardRecord> records = new ArrayList<>();
        new HtmlMenuFetcher(null, HtmlMenuFetcher.LINE_PATTERN, BOARD_PATH, null, false).send(menuUrl, content,
                new BoardMenuLoader.Listener() {
                    // Holds the latest category from onError. It is null until the first one
                    // arrives, so a board listed before any category would get a null category.
                    String category;

                    @Override
                    public void onResult(String url, String boardName) {
                        BBSUrlInfo info = BBSUrlInfo.parse(url);
                        records.add(new BoardRecord(records.size(), info.server, info.getBoardId().toString(), boardName,
                                new String[]{category}, (byte) -1, null, 0L));
                    }

                    @Override
                    public void onError(String category) {
                        this.category = category;
                    }
                });
        return records;
    }

    @Test
    public void menuBoardsAreSavedFoundByUrlAndDeleted() throws Exception {
        String base = LocalBoardServer.start(0);
        // SQLiteDatabase.create(null) opens an in-memory database, so no rows survive from other
        // runs.
        LocalStore store = new LocalStore(SQLiteDatabase.create(null));
        List<BoardRecord> records = readMenu(base + "/bbsmenu.html");

        // The first save adds both served boards. Saving the same records again reports nothing
        // added and nothing updated.
        ScanResult first = store.saveBoards(records);
        assertEquals(2, first.addedCount);
        ScanResult again = store.saveBoards(records);
        assertEquals(0, again.addedCount);
        assertEquals(0, again.updatedCount);

        BBSUrlInfo thread = BBSUrlInfo.parse(base + "/test/read.cgi/news/1234567890/");
        // The URL's server is the base without its scheme, so the port stays part of it.
        assertEquals(base.substring("http://".length()), thread.server);
        assertEquals(Long.valueOf(1234567890L), thread.threadId);
        // A thread URL leads to its board: the thread number is parsed separately and does not
        // affect the lookup.
        BoardRecord news = store.findBoard(thread.getBoardId());
        assertEquals("ニュース速報", news.title);
        assertEquals("ニュース", news.categories[0]);
        // The stored bid string survives a round trip through BoardID, and the server it yields
        // matches the one parsed from the URL.
        assertEquals(news.bid, new BBSUrlInfo.BoardID(news.bid).toString());
        assertEquals(thread.server, new BBSUrlInfo.BoardID(news.bid).server);

        assertEquals(1, store.countByBoard(news.bid));
        assertNull(store.findBoard(thread.getBoardId()));
        assertEquals(1, store.getRemoteSource().scales.size());
    }
}
