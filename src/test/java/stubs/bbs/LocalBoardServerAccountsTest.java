package stubs.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The sign-in services the posting accounts use: a login sets the cookie the app reads. */
public class LocalBoardServerAccountsTest {
    private static final Charset SJIS = LocalBoardServer.SJIS;
    private String base;

    @Before
    public void setUp() throws IOException {
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private HttpURLConnection send(String path, String form, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("ISO-8859-1"));
            }
        }
        return c;
    }

    private static String text(HttpURLConnection c, Charset cs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return new String(out.toByteArray(), cs);
    }

    private static String cookie(HttpURLConnection c, String name) {
        for (java.util.Map.Entry<String, java.util.List<String>> e : c.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(e.getKey())) continue;
            for (String h : e.getValue()) {
                if (h.startsWith(name + "=")) return h.split(";")[0];
            }
        }
        return null;
    }

    @Test
    public void beLoginSetsCookiesAndMarksPosts() throws Exception {
        HttpURLConnection bad = send("/log", "mail=be%40example.com&pass=nope", null);
        assertEquals(200, bad.getResponseCode());
        assertNull(cookie(bad, "MDMD"));

        HttpURLConnection ok = send("/log", "mail=be%40example.com&pass=be-pass", null);
        assertEquals(302, ok.getResponseCode());
        assertTrue(ok.getHeaderField("Location").contains("status"));
        String be = cookie(ok, "DMDM") + "; " + cookie(ok, "MDMD");
        assertTrue(text(send("/status", null, be), Charset.forName("UTF-8")).contains("be@example.com"));

        File dats = new File(LocalBoardServer.getDataDir(), "chat/dat");
        String key = dats.list()[0].replace(".dat", "");
        String form = "bbs=chat&key=" + key + "&time=1&FROM=&mail=&MESSAGE=" + URLEncoder.encode("Beで", "windows-31j");
        text(send("/test/bbs.cgi?guid=ON", form, "bbs_consent=1; " + be), SJIS);
        String dat = new String(Files.readAllBytes(new File(dats, key + ".dat").toPath()), SJIS).trim();
        String last = dat.substring(dat.lastIndexOf('\n') + 1);
        assertTrue(last, last.matches(".*ID:\\S+ BE:\\d{9}-2BP\\(1000\\)<> Beで <>"));

        send("/logout.php", null, be).getResponseCode();
        assertTrue(text(send("/status", null, be), Charset.forName("UTF-8")).contains("ログインしていません"));
    }

    @Test
    public void donguriUpliftAndRoninLogins() throws Exception {
        HttpURLConnection acorn = send("/login", "email=donguri%40example.com&pass=donguri-pass", null);
        assertNotNull(cookie(acorn, "acorn"));
        assertTrue(text(send("/login", "email=donguri%40example.com&pass=x", null), Charset.forName("UTF-8")).startsWith("NG<>"));

        HttpURLConnection uplift = send("/log", "usr=uplift%40example.com&pwd=uplift-pass", null);
        assertEquals(302, uplift.getResponseCode());
        assertNotNull(cookie(uplift, "sid"));

        assertTrue(text(send("/futen.cgi", "ID=ronin%40example.com&PW=ronin-pass", null), SJIS).startsWith("SESSION-ID="));
        assertTrue(text(send("/futen.cgi", "ID=ronin%40example.com&PW=", null), SJIS).contains("ERROR:"));
    }
}
