/*
 * Reads BBS menus from a local board server and records what the menu loaders report. Each test
 * starts the server with start(0) and builds every menu address from the base URL it returns. It
 * fetches or builds a menu text and hands it to a BoardMenuLoader through read. read collects each
 * board as "url name" and each category as "[category]" in call order, so the tests compare whole
 * lists, order included.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.BoardMenuLoader;
import app.BoardMenuParser;
import stubs.bbs.LocalBoardServer;

/** BBS menus read the way BBSMenuUpdateWork reads a user-added menu URL. */
@RunWith(RobolectricTestRunner.class)
public class BbsMenuReadTest {
    @After
    public void stop() {
        // Runs after every test, passed or failed, so each test's own start(0) begins without a
        // server left over from the previous one.
        LocalBoardServer.stop();
    }

    /**
     * Downloads the whole body and decodes it with LocalBoardServer.SJIS, so Japanese board and
     * category names compare equal to the literals in the tests.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), LocalBoardServer.SJIS);
        }
    }

    private static List<String> read(BoardMenuLoader loader, String url) throws Exception {
        return read(loader, url, get(url));
    }

    /**
     * The listener appends to seen while send runs, and the list is returned as soon as send
     * returns. For a category followed by one board it holds ["[ニュース]", base + "/news/ ニュース速報"].
     */
    private static List<String> read(BoardMenuLoader loader, String url, String menu) throws Exception {
        List<String> seen = new ArrayList<>();
        loader.send(url, menu, new BoardMenuLoader.Listener() {
            @Override
            public void onResult(String boardUrl, String boardName) {
                seen.add(boardUrl + " " + boardName);
            }

            @Override
            public void onError(String category) {
                seen.add("[" + category + "]");
            }
        });
        return seen;
    }

    @Test
    public void aSiteKeepsOnlyItsOwnBoards() throws Exception {
        String base = LocalBoardServer.start(0);
        // "/news/$" is the site's pattern. Of the served menu only the news board is kept, yet
        // both category callbacks still arrive, which is why "[雑談]" ends the list with no board
        // after it.
        BoardSite site = new BoardSite(null, "local", "local", null, base + "/", base + "/bbsmenu.json",
                "/news/$", null, null, null, true, new BoardSite.LinkTemplateMap(), null, null);
        List<String> boards = read(site.createFetcher(), site.url);
        assertEquals(List.of("[ニュース]", base + "/news/ ニュース速報", "[雑談]"), boards);
    }

    @Test
    public void aBoardWithANestedFieldIsKept() throws Exception {
        String base = LocalBoardServer.start(0);
        // Template for one board entry, filled by String.format with the board name, directory,
        // URL path and category_order, in that order.
        String board = "\"board_name\":\"%s\",\"category_name\":\"ニュース\",\"directory_name\":\"%s\","
                + "\"url\":\"" + base + "/%s/\",\"category\":1,\"category_order\":%d";
        String menu = "{\"menu_list\":[{\"category_name\":\"ニュース\",\"category_content\":["
                + "{\"tags\":{\"ja\":[\"速報\"]}," + String.format(board, "ニュース速報", "news", "news", 1) + "},"
                + "{" + String.format(board, "雑談スレ", "chat", "chat", 2) + "}]}]}";
        List<String> boards = read(new BoardMenuParser(null), base + "/bbsmenu.json", menu);
        assertEquals(List.of("[ニュース]", base + "/news/ ニュース速報", base + "/chat/ 雑談スレ"), boards);
    }

    @Test
    public void aJsonMenuThatIsNoObjectIsRefused() throws Exception {
        String base = LocalBoardServer.start(0);
        try {
            // "[]" is valid JSON but its root is an array, so send throws FormatException. It does
            // so before the null listener is ever used.
            new BoardMenuParser(null).send(base + "/bbsmenu.json", "[]", null);
            fail();
        } catch (BoardMenuLoader.FormatException e) {
            assertEquals("ルートがオブジェクトになっていません", e.getMessage());
        }
        try {
            // The HTML menu given to the JSON parser must fail with some IOException; only the
            // type is checked, not the message.
            new BoardMenuParser(null).send(base + "/bbsmenu.json", get(base + "/bbsmenu.html"), null);
            fail();
        } catch (java.io.IOException e) {
            // the HTML page is no JSON at all: BBSMenuUpdateWork reports the parser's message
        }
    }
}
