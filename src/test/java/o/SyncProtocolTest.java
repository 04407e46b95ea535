package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import stubs.bbs.LocalBoardServer;

/**
 * The sync client's rules: the favourites request in XML (gzip, Basic auth), its answer read with
 * XmlNodes, and the gzip interceptor SyncClient adds for POSTs to version-2 servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncProtocolTest {
    private String base;

    @Before
    public void setUp() throws IOException {
        base = LocalBoardServer.start(0);
    }

    @After
    public void tearDown() {
        LocalBoardServer.stop();
    }

    private String sync2ch(String password, long syncNumber, String threads) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XmlNodes.FormattedWriter w = new XmlNodes.FormattedWriter(new OutputStreamWriter(new GZIPOutputStream(bytes)))) {
            w.writeFormatted("<sync2ch_request client_name=\"%s\" sync_number=\"%s\">\n", "test", syncNumber);
            w.write("<thread_group category=\"label\"><dir name=\"2\"><dir name=\"good\"/></dir></thread_group>\n");
            w.write("<thread_group category=\"favorite\"><dir name=\"★★\">" + threads + "</dir></thread_group>\n");
            w.write("</sync2ch_request>");
        }
        Request request = new Request.Builder().url(base + "/api/sync1")
                .header("Content-Encoding", "gzip")
                .header("Authorization", okhttp3.Credentials.basic("sync2ch@example.com", password))
                .post(RequestBody.create(bytes.toByteArray(), MediaType.parse("application/xml")))
                .build();
        try (Response res = new OkHttpClient().newCall(request).execute()) {
            return res.code() == 200 ? res.body().string() : "HTTP " + res.code();
        }
    }

    private static XmlNodes.SyncGroupNode parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        while (parser.next() != XmlPullParser.START_TAG || !"sync2ch_response".equals(parser.getName())) {
        }
        return new XmlNodes.SyncGroupNode(parser);
    }

    private static List<XmlNodes.ThreadNode> threads(XmlNodes.SyncGroupNode root) {
        List<XmlNodes.ThreadNode> list = new ArrayList<>();
        for (XmlNodes.XmlNode group : root.children) {
            XmlNodes.CategoryNode category = (XmlNodes.CategoryNode) group;
            if ("favorite".equals(category.category) && category.children != null) {
                for (XmlNodes.XmlNode dir : category.children) {
                    for (XmlNodes.XmlNode t : dir.children) {
                        list.add((XmlNodes.ThreadNode) t);
                    }
                }
            }
        }
        return list;
    }

    @Test
    public void favouritesSyncMergesAndNumbers() throws Exception {
        String a = "<thread url=\"http://a.example/test/read.cgi/news/1/\" title=\"A\" count=\"10\" now=\"4\" read=\"4\" />";
        String b = "<thread url=\"http://a.example/test/read.cgi/news/2/\" title=\"B\" count=\"3\" now=\"1\" read=\"1\" />";
        XmlNodes.SyncGroupNode first = parse(sync2ch("sync2ch-pass", 0, a + b));
        assertEquals("1", first.syncNumber);
        assertEquals(2, threads(first).size());
        assertEquals(10, threads(first).get(0).count);

        // Up to date (number 1): the client's list replaces the account's, so B is gone.
        XmlNodes.SyncGroupNode second = parse(sync2ch("sync2ch-pass", 1, a));
        assertEquals("2", second.syncNumber);
        assertEquals(1, threads(second).size());
        assertEquals("A", threads(second).get(0).title);
    }

    @Test
    public void wrongApiPasswordIsRefused() throws Exception {
        assertEquals("HTTP 401", sync2ch("not-the-api-password", 0, ""));
    }

    @Test
    public void countsOfARemovedThreadAreNotRead() throws Exception {
        // A "d" (deleted) entry carries no numbers the client trusts: its counts stay 0 even when
        // the attributes are not numbers.
        XmlNodes.SyncGroupNode root = parse("<sync2ch_response sync_number=\"7\"><thread_group category=\"favorite\">"
                + "<thread s=\"d\" url=\"http://x/test/read.cgi/b/1/\" count=\"?\"/></thread_group></sync2ch_response>");
        XmlNodes.ThreadNode t = (XmlNodes.ThreadNode) ((XmlNodes.CategoryNode) root.children.get(0)).children.get(0);
        assertEquals("7", root.syncNumber);
        assertEquals("d", t.status);
        assertEquals(0, t.count);
    }

    @Test
    public void gzipInterceptorCompressesPostsTheServerCanRead() throws Exception {
        OkHttpClient gzip = new OkHttpClient.Builder().addInterceptor(new GzipInterceptor()).build();
        String token;
        try (Response res = gzip.newCall(new Request.Builder().url(base + "/s2m/new")
                .post(new FormBody.Builder().build()).build()).execute()) {
            String json = res.body().string();
            token = json.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        }
        Request post = new Request.Builder().url(base + "/s2m/data?slot=1&age=0&token=" + token)
                .post(new FormBody.Builder().add("data", "{\"ng\":[1,2]}").build()).build();
        try (Response res = gzip.newCall(post).execute()) {
            assertEquals("gzip", res.request().header("Content-Encoding"));
            assertTrue(res.body().string().contains("\"age\":1"));
        }
        try (Response res = new OkHttpClient().newCall(new Request.Builder()
                .url(base + "/s2m/data?slot=1&ifNoneMatch=0&token=" + token).build()).execute()) {
            String json = res.body().string();
            assertTrue(json, json.contains("\"data\":{\"ng\":[1,2]}"));
        }
        try (Response res = new OkHttpClient().newCall(new Request.Builder()
                .url(base + "/s2m/data?slot=1&token=nope").build()).execute()) {
            assertNotNull(res.body());
            assertTrue(res.body().string().contains("invalidToken"));
        }
    }
}
