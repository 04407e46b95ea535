package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.bbs.LocalBoardServer;

/** Image links in posts: the ones the viewer opens are told from other links, and they decode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLinkTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    @Test
    public void imageLinkIsRecognisedAndDecodes() throws Exception {
        String link = base + "/img/2.png";
        assertTrue(ImageUrlMatcher.isImageUrl(link));
        try (InputStream in = new URL(link).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            assertNotNull(bitmap);
            assertEquals(48, bitmap.getWidth());
            assertEquals(32, bitmap.getHeight());
        }
    }

    @Test
    public void boardPageIsNoImage() {
        assertFalse(ImageUrlMatcher.isImageUrl(base + "/news/"));
    }
}
