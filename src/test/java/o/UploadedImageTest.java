package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;

import com.fasterxml.jackson.core.JsonToken;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.bbs.LocalBoardServer;

/** Upload: the image host's answer is read by UploadedImage (link, deletehash, error). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadedImageTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    /** Posts data as the multipart field "image" and reads the answer's "data" object. */
    private UploadedImage upload(byte[] data) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/upload").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xYz");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--xYz\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.png\"\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.write(data);
            out.write("\r\n--xYz--\r\n".getBytes(StandardCharsets.US_ASCII));
        }
        InputStream body = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (com.fasterxml.jackson.core.JsonParser reader = JsonParser.getParser().createParser(read(body))) {
            reader.nextToken();
            while (reader.nextToken() == JsonToken.FIELD_NAME) {
                String key = reader.currentName();
                reader.nextToken();
                if (key.equals("data")) {
                    return UploadedImage.parse(reader);
                }
                reader.skipChildren();
            }
        }
        return null;
    }

    @Test
    public void uploadedImageIsLinkedAndDeletable() throws Exception {
        byte[] png = read(new URL(base + "/img/3.png").openStream());
        UploadedImage image = upload(png);
        assertNull(image.error);
        assertNotNull(image.deleteHash);
        assertEquals(48, BitmapFactory.decodeStream(new URL(image.link).openStream()).getWidth());

        HttpURLConnection delete = (HttpURLConnection) new URL(base + "/upload/" + image.deleteHash).openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());
        assertEquals(404, ((HttpURLConnection) new URL(image.link).openConnection()).getResponseCode());
    }

    @Test
    public void notAnImageIsRefused() throws Exception {
        UploadedImage answer = upload("hello".getBytes(StandardCharsets.US_ASCII));
        assertEquals("Image format not supported", answer.error);
        assertNull(answer.link);
    }
}
