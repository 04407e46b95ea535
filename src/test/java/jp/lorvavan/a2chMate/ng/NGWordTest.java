package jp.lorvavan.a2chMate.ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.IdWordFilter;
import o.NgMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NG lists: items saved to their JSON file, and the rules a board's cache applies to names and bodies. */
@RunWith(RobolectricTestRunner.class)
public class NGWordTest {
    private static final BBSUrlInfo.BoardID NEWS = new BBSUrlInfo.BoardID("news");

    private static File tempFile() throws Exception {
        return new File(Files.createTempDirectory("ng").toFile(), "_word.json");
    }

    @Test
    public void addedWordIsSavedAndHidesPostsOnItsBoardOnly() throws Exception {
        File file = tempFile();
        NGWord words = new NGWord("NGWord", file);
        long now = System.currentTimeMillis();
        words.replaceItem(null, new NGWord.Item("spam", (short) 0x10, now, null));
        words.replaceItem(null, new NGWord.Item("ad+", (short) 0x20, now, "other"));
        words.replaceItem(null, new NGWord.Item("quiet", (short) 0x11, now, null));

        // A second list on the same file (the app after a restart) reads the items back.
        NGWord reloaded = new NGWord("NGWord", file);
        assertEquals(3, reloaded.copyItems().size());
        NgMatcher cache = reloaded.getCache(NEWS);
        assertTrue(cache.matchesName("buy SPAM now"));
        assertFalse(cache.matchesName("nothing here"));
        // The regex item belongs to another board.
        assertFalse(cache.matchesName("addd"));
        assertTrue(reloaded.getCache(new BBSUrlInfo.BoardID("other")).matchesName("addd"));
        // A transparent item (flag 1) hides the post without a trace: the other predicate.
        assertTrue(cache.matchesTitle("be quiet"));
        assertFalse(cache.matchesName("be quiet"));
        assertEquals("spam", reloaded.findMatchingItem("spam!", NEWS).text);
    }

    @Test
    public void listWithWordsIsActiveBesideANumberItem() throws Exception {
        // o.PostListAdapter runs its NG pass over the posts only for an active list.
        NGWord words = new NGWord("NGWord", tempFile());
        long now = System.currentTimeMillis();
        words.replaceItem(null, new NGWord.Item("spam", (short) 0x10, now, null));
        words.replaceItem(null, new NGWord.Item("3", (short) 0x50, now, null));
        assertTrue(words.getCache(NEWS).isActive());
    }

    @Test
    public void brokenRegexIsDisabledAndTheRestStillMatch() throws Exception {
        NGWord words = new NGWord("NGWord", tempFile());
        long now = System.currentTimeMillis();
        words.replaceItem(null, new NGWord.Item("a(", (short) 0x20, now, null));
        words.replaceItem(null, new NGWord.Item("ok", (short) 0x10, now, null));

        NgMatcher cache = words.getCache(NEWS);
        assertTrue(cache.matchesName("ok!"));
        NGWord.Item broken = words.copyItems().get(words.copyItems().indexOf(new NGWord.Item("a(", (short) 0x20, 0, null)));
        assertEquals(0x404, broken.flags & 0x404);
        // A leading slash in plain mode means a regex only when it compiles.
        assertEquals("\\Q/a(\\E", new NGWord.Item("/a(", (short) 0, now, null).toPattern());
        assertEquals("a+", new NGWord.Item("/a+", (short) 0, now, null).toPattern());
    }

    @Test
    public void idItemsMatchWholeIds() throws Exception {
        IdWordFilter ids = new IdWordFilter(tempFile());
        ids.replaceItem(null, new NGWord.Item("AbCd1234", (short) 0x10, System.currentTimeMillis(), null));
        NgMatcher cache = ids.getCache(NEWS);
        assertTrue(cache.matchesName("AbCd1234"));
        assertFalse(cache.matchesName("AbCd12345"));
        assertNull(ids.findMatchingItem("zzzz", NEWS));
        assertNotNull(ids.findMatchingItem("AbCd1234", NEWS));
    }
}
