package stubs.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jp.lorvavan.utils.NativeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The board host the app's thread reader and poster talk to: dat by Range, and bbs.cgi. */
public class LocalBoardServerTest {
    private String base;

    @Before
    public void setUp() throws IOException {
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private static HttpURLConnection open(String url, String range, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) c.setRequestProperty("Range", range);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        return c;
    }

    private static byte[] body(HttpURLConnection c) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    private String firstThreadDat(String board) throws IOException {
        String subject = new String(body(open(base + "/" + board + "/subject.txt", null, null)), LocalBoardServer.SJIS);
        String[] parts = new String[2];
        assertEquals(2, NativeUtils.split2ch("<>", subject.split("\n")[0], parts));
        return base + "/" + board + "/dat/" + parts[0];
    }

    private static String post(String url, String form, String cookie) throws IOException {
        HttpURLConnection c = open(url, null, cookie);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("ISO-8859-1"));
        }
        String setCookie = c.getHeaderField("Set-Cookie");
        String html = new String(body(c), LocalBoardServer.SJIS);
        return setCookie != null ? setCookie.split(";")[0] + "\n" + html : html;
    }

    @Test
    public void datRangeGivesOnlyTheNewPartOr416() throws IOException {
        String dat = firstThreadDat("news");
        byte[] whole = body(open(dat, null, null));
        HttpURLConnection part = open(dat, "bytes=" + (whole.length - 10) + "-", null);
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes " + (whole.length - 10) + "-" + (whole.length - 1) + "/" + whole.length,
                part.getHeaderField("Content-Range"));
        assertEquals(10, body(part).length);
        assertEquals(416, open(dat, "bytes=" + whole.length + "-", null).getResponseCode());
    }

    @Test
    public void bbsCgiAppendsTheReplyAfterConsent() throws IOException {
        String dat = firstThreadDat("news");
        int before = body(open(dat, null, null)).length;
        String key = dat.substring(dat.lastIndexOf('/') + 1, dat.length() - 4);
        String form = "bbs=news&key=" + key + "&time=1&FROM=&mail=sage&MESSAGE="
                + URLEncoder.encode("返信です\n>>1", "windows-31j") + "&submit=" + URLEncoder.encode("書き込む", "windows-31j");
        String first = post(base + "/test/bbs.cgi?guid=ON", form, null);
        assertTrue(first.contains("<!-- 2ch_X:cookie -->") && first.contains("承諾"));
        // the client sends its form again with the cookie the confirmation page set
        String done = post(base + "/test/bbs.cgi?guid=ON", form, first.split("\n")[0]);
        assertTrue(done.contains("書きこみました") && done.contains("<!-- 2ch_X:true -->"));
        HttpURLConnection added = open(dat, "bytes=" + before + "-", null);
        assertEquals(206, added.getResponseCode());
        String[] parts = new String[5];
        assertEquals(5, NativeUtils.split2ch("<>", new String(body(added), LocalBoardServer.SJIS).trim(), parts));
        assertEquals("名無しさん", parts[0]);
        assertEquals("sage", parts[1]);
        assertEquals(" 返信です <br> &gt;&gt;1 ", parts[3]);
    }
}
