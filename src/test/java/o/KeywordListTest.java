/*
 * Checks how the keyword list is stored and how it matches. Entries added to one KeywordList get
 * distinct non-zero ids and are written to keyword_group_list.json, and a new KeywordList on the
 * same application reads them back in order. The test also checks that update replaces an entry by
 * its id, and that an invalid regex gives a matcher that matches nothing.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyword list: entries kept in keyword_group_list.json, and how a keyword matches thread titles. */
@RunWith(RobolectricTestRunner.class)
public class KeywordListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addedKeywordsGetIdsAndAreThereAfterARestart() {
        KeywordList list = new KeywordList(app);
        KeywordEntry plain = new KeywordEntry("Weather");
        KeywordEntry regex = new KeywordEntry("^part\\s*\\d+");
        // Both bits are set here; the check after the reload expects this pattern to match an
        // upper-case title.
        regex.flags = 1 | 2;
        list.add(plain);
        list.add(regex);
        assertNotEquals(0L, plain.id);
        assertNotEquals(plain.id, regex.id);
        assertTrue(new File(app.getFilesDir(), "keyword_group_list.json").exists());

        // A second instance on the same context reads the file, so these assertions show the
        // entries were saved.
        KeywordList reloaded = new KeywordList(app);
        assertEquals(2, reloaded.size());
        assertEquals(regex.id, reloaded.get(1).id);
        assertEquals("Weather", reloaded.get(0).keyword);
        assertTrue(reloaded.get(1).createMatcher().matches("PART 12 of the series"));
        // Without the ignore-case bit a plain keyword is case-sensitive.
        assertFalse(reloaded.get(0).createMatcher().matches("weather today"));

        KeywordEntry edited = new KeywordEntry("weather");
        // Reusing plain's id makes update replace that entry; with flags 2 alone the text is still
        // plain, but it now matches any case.
        edited.id = plain.id;
        edited.flags = 2;
        assertTrue(reloaded.update(edited));
        assertTrue(new KeywordList(app).get(0).createMatcher().matches("WEATHER today"));
    }

    @Test
    public void brokenRegexMatchesNothing() {
        KeywordEntry broken = new KeywordEntry("(unclosed");
        broken.flags = 1;
        assertFalse(broken.createMatcher().matches("(unclosed"));
    }
}
