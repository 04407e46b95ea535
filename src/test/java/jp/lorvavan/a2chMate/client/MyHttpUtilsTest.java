/*
 * Checks that the shared OkHttp client's conditional GET gets 304 from a small local HttpServer.
 * The server starts per test on a free port and serves a fixed dat body, always sending a
 * Last-Modified header of MODIFIED. It answers 304 when If-Modified-Since is at or after MODIFIED.
 * The test reads Last-Modified from a first 200 response, sets If-Modified-Since from it and
 * expects 304.
 */
package jp.lorvavan.a2chMate.client;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fetch rules of the shared client: a conditional GET built from the server's Last-Modified
 * gets 304 (as the shared NG list's download asks).
 */
@RunWith(RobolectricTestRunner.class)
public class MyHttpUtilsTest {
    private static final Charset SJIS = Charset.forName("MS932");
    /**
     * The text is encoded once to MS932 bytes, so DAT.length is the byte count sent as the content
     * length.
     */
    private static final byte[] DAT = "名無し<><>2024/01/01<> 一つ目 <>スレ\n名無し<><>2024/01/01<> 二つ目 <>\n".getBytes(SJIS);
    /**
     * 1700000000000 ms is a whole number of seconds (1700000000 s). That matters because the HTTP
     * date format drops milliseconds and the round trip must compare equal.
     */
    private static final long MODIFIED = 1700000000000L;
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/test/dat/1.dat", this::serveDat);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/test/dat/1.dat";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serveDat(HttpExchange exchange) throws IOException {
        // An HTTP-style date pattern in the US locale and GMT, used both to format the header and
        // to parse the one sent back.
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Last-Modified", http.format(MODIFIED));
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        try {
            // >= treats a date equal to MODIFIED as unchanged. An unparsable date gives 400
            // through the catch below.
            if (since != null && http.parse(since).getTime() >= MODIFIED) {
                // A length of -1 sends headers only, with no body.
                exchange.sendResponseHeaders(304, -1);
            } else {
                exchange.sendResponseHeaders(200, DAT.length);
                exchange.getResponseBody().write(DAT);
            }
        } catch (java.text.ParseException e) {
            exchange.sendResponseHeaders(400, -1);
        }
        exchange.close();
    }

    private Response fetch(Request.Builder builder) throws IOException {
        return MyHttpUtils.getClient().newCall(builder.build()).execute();
    }

    @Test
    public void unchangedSinceLastModifiedGives304() throws IOException {
        long lastModified;
        try (Response first = fetch(new Request.Builder().url(url))) {
            assertEquals(200, first.code());
            // The parsed header equals MODIFIED exactly only because MODIFIED has no sub-second
            // part.
            lastModified = MyHttpUtils.getLastModified(first);
        }
        assertEquals(MODIFIED, lastModified);
        Request.Builder builder = new Request.Builder().url(url);
        MyHttpUtils.setIfModifiedSinceTime(builder, lastModified);
        try (Response second = fetch(builder)) {
            assertEquals(304, second.code());
        }
    }
}
