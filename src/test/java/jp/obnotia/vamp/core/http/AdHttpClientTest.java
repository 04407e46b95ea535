/*
 * Runs the HTTP client from ClientFactory against the local board server. A served file must reach
 * onArtworkLoaded with status 200, and an absent path must reach onArtworkError with the 404
 * message. An unparsable URL must report its error before fetchUrl returns. Results land in the
 * loaded and error fields, which awaitResult polls.
 */
package jp.obnotia.vamp.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.bbs.LocalBoardServer;

/** The video-ad SDK's HTTP client: a served file loads, a missing one and a bad URL fail. */
@RunWith(RobolectricTestRunner.class)
public class AdHttpClientTest {
    private String base;
    private String loaded;
    private String error;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port; the returned base URL prefixes each fetched path.
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private final app.ArtworkListener callback = new app.ArtworkListener() {
        @Override
        public void onArtworkLoaded(HttpResponse response) {
            try {
                // Stores "status:body", so the "200:" check covers both the status and a body that
                // could be read.
                loaded = response.getStatusCode() + ":" + response.getBody().readText();
            } catch (IOException e) {
                // A failed body read is stored as the exception text, which then fails the "200:"
                // check.
                loaded = e.toString();
            }
        }

        @Override
        public void onArtworkError(String message) {
            error = message;
        }
    };

    private void awaitResult() throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a main-looper idle, ending at the first result of
        // either kind; the callers' assertions decide.
        for (int i = 0; i < 500 && loaded == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchLoadsThenFails() throws InterruptedException {
        HttpClient client = ClientFactory.create();
        client.fetchUrl(base + "/bbsmenu.json", callback);
        awaitResult();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.startsWith("200:"));

        // loaded is reset so the wait ends on the new callback; error is still null after the
        // earlier success.
        loaded = null;
        client.fetchUrl(base + "/no-such-ad-config.json", callback);
        awaitResult();
        assertEquals("Failed response code:404", error);
    }

    @Test
    public void badUrlFailsAtOnce() {
        ClientFactory.create().fetchUrl("not a url", callback);
        // Checked without waiting, so the error must already be reported while fetchUrl runs.
        assertNotNull(error);
    }
}
