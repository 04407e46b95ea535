/*
 * Posts replies and new threads through SearchEngine to a local board server, then checks the dat
 * files the server writes. setUp starts the server and a fresh engine. The shared editor callback
 * counts confirmation prompts and accepts only a type-0 prompt that mentions 書き込み確認, so the count
 * shows whether the server asked again. Helpers read a board's first dat key and read a dat file
 * decoded as SJIS. Other tests post over a cellular network, check server error messages and
 * decline the confirmation.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bbs.LocalBoardServer;

/** Posting through the app's client to the stand-in bbs.cgi: reply, new thread, the server's errors. */
@RunWith(RobolectricTestRunner.class)
public class PostToBoardTest {
    private String base;
    private SearchEngine engine;
    /**
     * Counts onConfirm calls; JUnit makes a new instance for each test, so it starts at zero.
     */
    private int confirms;

    private final SearchEngine.ResultCallback editor = new SearchEngine.ResultCallback() {
        @Override
        public boolean onConfirm(String message, int type) {
            confirms++;
            // Any other prompt, or the right text with another type, returns false.
            return type == 0 && message.contains("書き込み確認");
        }

        @Override
        public boolean onInputRequest(String message) {
            // Returning false declines every extra input the engine asks for.
            return false;
        }

        @Override
        public void onProgressMessage(String message) {
        }
    };

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
        engine = new SearchEngine(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    /**
     * Takes the first file listFiles returns in board/dat; its name without .dat is the thread
     * key.
     */
    private String firstKey(String board) throws Exception {
        File[] dats = new File(LocalBoardServer.getDataDir(), board + "/dat").listFiles();
        return dats[0].getName().replace(".dat", "");
    }

    private String dat(String board, String key) throws Exception {
        // Decoding with the server's SJIS charset lets the Japanese text compare equal to the
        // posted strings.
        return new String(Files.readAllBytes(new File(LocalBoardServer.getDataDir(), board + "/dat/" + key + ".dat").toPath()),
                LocalBoardServer.SJIS);
    }

    @Test
    public void replyIsConfirmedOnceThenAppended() throws Exception {
        String key = firstKey("chat");
        BBSUrlInfo thread = BBSUrlInfo.parse(base + "/test/read.cgi/chat/" + key + "/");
        PostResult r = engine.postRes(thread, new PostContent("太郎", "sage", "こんにちは & よろしく"), null, false,
                editor, SearchEngine.Network.AUTO);
        assertTrue(r.message, r.success);
        assertEquals(1, confirms);
        // The last line is found by trimming the dat and cutting after its final newline. It must
        // start with the name and mail fields and hold the body with & escaped as &amp;.
        String last = dat("chat", key).trim().substring(dat("chat", key).trim().lastIndexOf('\n') + 1);
        assertTrue(last, last.startsWith("太郎<>sage<>") && last.contains("こんにちは &amp; よろしく"));

        r = engine.postRes(thread, new PostContent("", "", "二回目"), null, false, editor, SearchEngine.Network.AUTO);
        assertTrue(r.success);
        // The second post gets no new prompt, so the count stays at 1 from the first post.
        assertEquals("the consent cookie is kept", 1, confirms);
    }

    @Test
    public void cellularChoiceSendsThePostOverTheCellularNetwork() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A cellular network is registered as connected, of mobile type, with cellular transport
        // and internet capability, so it is available when CELLULAR is requested.
        Network cellular = ShadowNetwork.newInstance(100);
        shadowOf(manager).addNetwork(cellular, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(cellular, capabilities);

        String key = firstKey("chat");
        BBSUrlInfo thread = BBSUrlInfo.parse(base + "/test/read.cgi/chat/" + key + "/");
        PostResult r = engine.postRes(thread, new PostContent("", "", "モバイルから"), null, false, editor,
                SearchEngine.Network.CELLULAR);
        assertTrue(r.message, r.success);
        assertTrue(dat("chat", key).contains("モバイルから"));
        // boundSocketCount counts the sockets bound to that Network object; a count above zero
        // means the request went through it.
        assertTrue("the post's sockets are bound to the cellular network", shadowOf(cellular).boundSocketCount() > 0);
    }

    @Test
    public void newThreadIsCreatedAndResolved() throws Exception {
        BBSUrlInfo board = BBSUrlInfo.parse(base + "/news/");
        PostResult r = engine.postThread(board, new PostContent("新しいスレ", "", "", "一番乗り"), false, editor,
                SearchEngine.Network.AUTO);
        assertTrue(r.message, r.success);
        // resolveUrl gives the new thread's URL relative to the board; the assertion message is
        // the location if it comes back null.
        BBSUrlInfo created = r.resolveUrl(board);
        assertNotNull(r.location, created);
        // The new dat ends with the body, a space, <>, the title and a newline.
        assertTrue(dat("news", String.valueOf(created.threadId)).endsWith("一番乗り <>新しいスレ\n"));
    }

    @Test
    public void serverErrorsComeBackAsMessages() throws Exception {
        String key = firstKey("chat");
        BBSUrlInfo thread = BBSUrlInfo.parse(base + "/test/read.cgi/chat/" + key + "/");
        // The server rejects a body of spaces alone; success is false and the error text comes
        // back in message.
        PostResult r = engine.postRes(thread, new PostContent("", "", "  "), null, false, editor, SearchEngine.Network.AUTO);
        assertFalse(r.success);
        assertTrue(r.message, r.message.contains("本文がありません"));

        // The test assumes this key has no dat on the server, so the post gets the missing-thread
        // error.
        BBSUrlInfo gone = BBSUrlInfo.parse(base + "/test/read.cgi/chat/1000000000/");
        r = engine.postRes(gone, new PostContent("", "", "誰かいる？"), null, false, editor, SearchEngine.Network.AUTO);
        assertFalse(r.success);
        assertTrue(r.message, r.message.contains("該当するスレッドは存在しません"));
    }

    @Test
    public void declinedConfirmationSendsNothing() throws Exception {
        String key = firstKey("chat");
        String before = dat("chat", key);
        BBSUrlInfo thread = BBSUrlInfo.parse(base + "/test/read.cgi/chat/" + key + "/");
        // This callback refuses every confirmation, so the dat text must be unchanged.
        PostResult r = engine.postRes(thread, new PostContent("", "", "やめておく"), null, false,
                new SearchEngine.ResultCallback() {
                    public boolean onConfirm(String message, int type) { return false; }
                    public boolean onInputRequest(String message) { return false; }
                    public void onProgressMessage(String message) { }
                }, SearchEngine.Network.AUTO);
        assertFalse(r.success);
        assertEquals(before, dat("chat", key));
    }
}
