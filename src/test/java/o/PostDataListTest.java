/*
 * Checks the draft store kept in postDataList.json. setUp deletes the file and clears the static
 * instanceRef by reflection, so each test starts with no cached list, and reload clears it again
 * so that getInstance reads the file back. Drafts for the same thread URL replace one another, and
 * a file that does not parse gives an empty list.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drafts (the editor's own path: ResEditDraftTest): one per thread, kept in the file and read back; a broken file gives none. */
@RunWith(RobolectricTestRunner.class)
public class PostDataListTest {
    private static final String THREAD = "http://127.0.0.1:8080/test/read.cgi/chat/1700000000/";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        context.getFileStreamPath("postDataList.json").delete();
        Field ref = PostDataList.class.getDeclaredField("instanceRef");
        ref.setAccessible(true);
        // instanceRef is private and static; setting it to null drops the cached instance.
        ref.set(null, null);
    }

    private static PostDraft draft(String body) {
        PostDraft d = new PostDraft();
        d.url = THREAD;
        // The first argument is empty; the name, mail and body set here are the fields checked
        // after the reload.
        d.updateIfChanged("", "太郎", "sage", body);
        return d;
    }

    /** Forgets the loaded list so the next getInstance reads the file again. */
    private PostDataList reload() throws Exception {
        Field ref = PostDataList.class.getDeclaredField("instanceRef");
        ref.setAccessible(true);
        ref.set(null, null);
        return PostDataList.getInstance(context);
    }

    @Test
    public void draftIsSavedAndRestored() throws Exception {
        PostDataList list = PostDataList.getInstance(context);
        list.putDraft(draft("書きかけ"));
        list.putDraft(draft("書きかけ、続き"));
        // Two putDraft calls for the same url leave one entry, holding the later body.
        assertEquals("one unsent draft per thread", 1, list.posts.size());

        PostData restored = reload().findByUrl(THREAD);
        assertEquals("書きかけ、続き", restored.body);
        assertEquals("太郎", restored.name);
        assertEquals("sage", restored.mail);
        // A draft that was never sent has no confirmed value after the reload.
        assertNull(restored.confirmed);
    }

    @Test
    public void unreadableFileGivesEmptyList() throws Exception {
        Files.write(context.getFileStreamPath("postDataList.json").toPath(), "{broken".getBytes());
        assertEquals(0, reload().posts.size());
    }
}
