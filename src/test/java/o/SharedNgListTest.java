package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.ng.NGWord;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bbs.LocalBoardServer;

/**
 * The shared NG-ID list: a reported ID (signed as NgWordEditorDialog signs it) comes back in the
 * gzip list, which NgWordFiles reads into NG items. Pending until BBSUrlInfo compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedNgListTest {
    private final OkHttpClient client = new OkHttpClient();

    @After
    public void stop() {
        LocalBoardServer.stop();
    }

    private int get(String url, File saveTo) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (saveTo != null && response.code() == 200) {
                Files.write(saveTo.toPath(), response.body().bytes());
            }
            return response.code();
        }
    }

    @Test
    public void reportedIdComesBackInTheList() throws Exception {
        String base = LocalBoardServer.start(0) + "/ng/";
        assertEquals(200, get(base + "add.php?ngid=Ab3dEf9G&type=1&sign=" + NgWordFiles.saltedHash("Ab3dEf9G"), null));
        // An unsigned report is refused.
        assertEquals(400, get(base + "add.php?ngid=Zz&type=1", null));

        File cache = File.createTempFile("shared_ngid", null);
        assertEquals(200, get(base + "list.gz", cache));
        ArrayList<NGWord.Item> items = NgWordFiles.readNgWords(cache);
        assertEquals(1, items.size());
        assertEquals("Ab3dEf9G", items.get(0).text);
        assertEquals(18, items.get(0).flags);
        assertTrue(items.get(0).time > 0);
    }

    @Test
    public void aFileThatIsNoGzipGivesNoItems() throws Exception {
        File file = File.createTempFile("shared_ngid", null);
        Files.write(file.toPath(), "123 plain".getBytes("UTF-8"));
        assertTrue(NgWordFiles.readNgWords(file).isEmpty());
    }
}
