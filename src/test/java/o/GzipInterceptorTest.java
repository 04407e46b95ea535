/*
 * Runs a JDK HttpServer on a loopback port chosen by the system. Its handler records the request's
 * Content-Encoding header and the body after gunzipping it. A form is then posted through an
 * OkHttpClient with GzipInterceptor added. The handler answers 200 "ok" so execute returns
 * normally, and the recorded values are checked after the call.
 */
package o;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

/**
 * The sync client sends POST bodies to a version 2 server through GzipInterceptor: the server gets
 * Content-Encoding gzip and a body that unzips to the form.
 */
public class GzipInterceptorTest {
    @Test
    public void postBodyIsSentGzipped() throws Exception {
        // seen[0] receives the header and seen[1] the unzipped body. The handler fills them before
        // responding, so both are set once execute has returned.
        String[] seen = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/s2m/data", exchange -> {
            seen[0] = exchange.getRequestHeaders().getFirst("Content-Encoding");
            // The body is read through GZIPInputStream, so seen[1] is the text after unzipping.
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                seen[1] = out.toString("UTF-8");
            }
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new GzipInterceptor()).build();
            Request request = new Request.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/s2m/data?slot=1")
                    .post(new FormBody.Builder().add("data", "{\"a\":1}").build())
                    .build();
            try (Response response = client.newCall(request).execute()) {
                assertEquals(200, response.code());
            }
            assertEquals("gzip", seen[0]);
            // Form encoding percent-escapes {"a":1}: { becomes %7B, each quote %22 and the colon
            // %3A.
            assertEquals("data=%7B%22a%22%3A1%7D", seen[1]);
        } finally {
            // Stops the server with no delay, even when an assertion failed.
            server.stop(0);
        }
    }
}
