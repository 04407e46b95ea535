package o;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.bbs.LocalBoardServer;

/** A Be sign-in through the app's client keeps its cookies, and the next post carries them. */
@RunWith(RobolectricTestRunner.class)
public class BeLoginPostTest {
    private String base;
    private SearchEngine engine;

    private final SearchEngine.ResultCallback editor = new SearchEngine.ResultCallback() {
        public boolean onConfirm(String message, int type) { return true; }
        public boolean onInputRequest(String message) { return false; }
        public void onProgressMessage(String message) { }
    };

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
        engine = new SearchEngine(RuntimeEnvironment.getApplication());
        engine.getCookieJar().clear();
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /** The steps the editor's Be sign-in takes: POST mail and pass, success is a Location to status. */
    private boolean login(String mail, String pass) throws Exception {
        MyHttpUtils.NameValueList form = new MyHttpUtils.NameValueList();
        form.addHeader("mail", mail);
        form.addHeader("pass", pass);
        Request request = new Request.Builder().url(base + "/log")
                .method("POST", SearchEngine.formBody(form, java.nio.charset.Charset.forName("MS932"))).build();
        try (Response res = engine.newClient(true, false, base + "/log").newCall(request).execute()) {
            String location = res.header("Location");
            return location != null && location.contains("status");
        }
    }

    @Test
    public void signedInPostShowsBe() throws Exception {
        assertTrue(!login("be@example.com", "wrong"));
        assertTrue(engine.fetch(base + "/status", "utf-8").contains("ログインしていません"));
        assertTrue(login("be@example.com", "be-pass"));
        assertTrue(engine.fetch(base + "/status", "utf-8").contains("be@example.com"));

        File dats = new File(LocalBoardServer.getDataDir(), "chat/dat");
        String key = dats.list()[0].replace(".dat", "");
        PostResult r = engine.postRes(BBSUrlInfo.parse(base + "/test/read.cgi/chat/" + key + "/"),
                new PostContent("", "", "Beつき"), null, false, editor, SearchEngine.Network.AUTO);
        assertTrue(r.message, r.success);
        String dat = new String(Files.readAllBytes(new File(dats, key + ".dat").toPath()), LocalBoardServer.SJIS).trim();
        assertTrue(dat, dat.substring(dat.lastIndexOf('\n') + 1).contains(" BE:"));

        engine.get(base + "/logout.php", "MS932");
        assertTrue(engine.fetch(base + "/status", "utf-8").contains("ログインしていません"));
    }
}
