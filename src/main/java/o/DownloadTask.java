/*
 * Downloads one URL into a given file on a background thread, classifies the bytes as an image
 * type or as text, and records the outcome in DownloadDatabase under the task's id. doInBackground
 * calls performDownload, which builds an OkHttp client that records the final URL, may rewrite the
 * URL through an ImageUrlMatcher rule and scrape a page for the real image link, then calls fetch.
 * fetch streams the body through CacheFileOutputStream, which keeps bytesWritten current while
 * totalSize holds the reported length, and stores a difference hash for recognised images. When
 * the first fetch yields text holding exactly one img tag, that image is fetched in its place.
 * Listed failures are returned as values and mapped to status codes before being written.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadTask extends MyAsyncTask<Object, Object, Object> {

    /**
     * Filled in by the interceptor built in performDownload: location is the URL of the request
     * behind the latest response, and redirected is set once any response carries a Location
     * header.
     */
    static final class RedirectInfo {
        public String location;
        public boolean redirected;
    }

    /**
     * Shared across tasks; set once by initUserAgent and copied into each task when it is
     * constructed.
     */
    private static String userAgent;
    /**
     * Hosts that get a built Referer in fetch when no referer is passed, matched by a plain
     * substring test on the whole URL.
     */
    private static final String[] refererHosts = new String[] {
        "media.co.jp"
    };
    /**
     * Leading-byte signatures compared in fetch against the first body bytes; the length of each
     * array bounds its comparison loop.
     */
    private static byte[] gifMagic = new byte[] {
        (byte) 0x47, (byte) 0x49, (byte) 0x46
    };
    private static byte[] jpegMagic = new byte[] {
        (byte) 0xff, (byte) 0xd8, (byte) 0xff
    };
    private static byte[] pngMagic = new byte[] {
        (byte) 0x89, (byte) 0x50, (byte) 0x4e, (byte) 0x47,
        (byte) 0x0d, (byte) 0x0a, (byte) 0x1a, (byte) 0x0a
    };

    /**
     * The call currently executing in fetch, kept so cancelDownload can abort it; cleared as soon
     * as execute returns.
     */
    private Call connection;
    private DownloadDatabase cache;
    private File file;
    private long id;
    private boolean notifyOnFinish;
    /**
     * When true, fetch skips both the unknown-size and the size-limit checks.
     */
    private boolean skipCache;
    private String userAgentValue;

    /**
     * Progress counters read from other threads: bytesWritten is reset for each fetch and advanced
     * by CacheFileOutputStream, and totalSize is the body's reported length, which OkHttp gives as
     * -1 when unknown.
     */
    public volatile long bytesWritten;
    public volatile long totalSize;
    public String title;
    public String url;

    /**
     * Only the first call sets the value. The lock is a string literal, so it is shared with any
     * other code locking the same literal. Tasks constructed before this runs keep a null user
     * agent.
     */
    public static void initUserAgent(Context context) {
        synchronized ("DownloadTask") {
            if (userAgent == null) {
                userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
                context.getApplicationContext();
            }
        }
    }

    public DownloadTask(DownloadDatabase cache, long id, String url, File file, String title, boolean notifyOnFinish, boolean skipCache, MyAsyncTask.TaskCallbacks<Object> callback) {
        super(callback);
        this.cache = cache;
        this.id = id;
        this.userAgentValue = userAgent;
        this.url = url;
        this.file = file;
        this.title = title;
        this.notifyOnFinish = notifyOnFinish;
        this.skipCache = skipCache;
    }

    /**
     * Sets the inherited cancelled flag first so the read loop in fetch stops at its next chunk,
     * then cancels the future; the open HTTP call is cancelled only when that succeeds and a call
     * is in flight. Exceptions from Call.cancel are discarded.
     */
    public final void cancelDownload() {
        cancelled.set(true);
        if (future.cancel(true) && connection != null) {
            try {
                connection.cancel();
            } catch (Exception ex) {}
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Only tasks created with notifyOnFinish post the event, after the base class has handled
        // the result.
        if (notifyOnFinish) {
            AppEvents.EMOTICON_DOWNLOADED.post(Boolean.TRUE);
        }
    }

    @Override
    public final Object doInBackground(Object... params) {
        // performDownload returns either a DownloadResult or a caught Throwable; cancellation is
        // checked first, so a cancelled task is recorded the same way whatever it returned.
        Object result = performDownload();
        DownloadDatabase cache = this.cache;
        if (cancelled.get()) {
            // A cancelled download is written with status 6, size 0 and kind 5.
            cache.updateRecord(id, 1, 6, 0, 5);
        } else if (result instanceof DownloadResult) {
            DownloadResult r = (DownloadResult) result;
            if (cache != null) {
                cache.updateRecord(id, 1, r.httpStatus, r.size, r.kind);
            }
        } else if (result instanceof Exception) {
            // Exceptions map to status codes: unknown host 3, socket timeout 2,
            // IllegalStateException 9, anything else 1; size and kind are written as zero.
            int status = 1;
            if (result instanceof UnknownHostException) {
                status = 3;
            } else if (result instanceof SocketTimeoutException) {
                status = 2;
            } else if (result instanceof IllegalStateException) {
                status = 9;
            }
            if (cache != null) {
                cache.updateRecord(id, 1, status, 0, 0);
            }
        }
        return result;
    }

    private Object performDownload() {
        // The interceptor below runs on every call made through this client, so after the last
        // fetch this holds that call's final URL.
        final DownloadTask.RedirectInfo redirect = new DownloadTask.RedirectInfo();
        OkHttpClient client = MyHttpUtils.getClient();
        OkHttpClient.Builder builder = client.newBuilder();
        builder.followRedirects(true);
        Interceptor interceptor = new Interceptor() {

            @Override
            public final Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // response.request() is the request that produced this response, so after OkHttp
                // follows redirects this is the last hop's URL, later used to resolve a relative
                // img src.
                redirect.location = response.request().url().toString();
                // A Location header on a response seen here marks the download as redirected,
                // which turns off the img-tag second fetch below.
                if (response.header("Location") != null) {
                    redirect.redirected = true;
                }
                return response;
            }
        };
        ((Collection) builder.interceptors()).add(interceptor);
        client = builder.build();
        try {
            OkHttpClient httpClient1 = client;
            DownloadResult result = new DownloadResult();

            String redirectUrlInfo = null;
            String url = this.url;

            // When an ImageUrlMatcher rule matches, the URL is rewritten and may be resolved
            // through a page before fetching; otherwise the original URL is fetched as it is.
            ImageUrlMatcher.ImageUrlMatch match = ImageUrlMatcher.findRule(url);
            if (match != null) {
                // Derives a client with one extra interceptor, taken reflectively from static
                // field e of a class that ReflectionCache resolves from the three computed
                // arguments; reflection failures other than a missing class are rethrown through
                // sneakyThrow.
                OkHttpClient.Builder a2 = httpClient1.newBuilder();
                char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                Object extraInterceptor;
                try {
                    extraInterceptor = ((Class<?>) ReflectionCache.resolveClass(
                        classKey,
                        (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 13,
                        1159 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                        .getField("e")
                        .get(null);
                    ((Collection) a2.interceptors()).add(extraInterceptor);
                } catch (ClassNotFoundException ex) {
                    // The class it names is in the hidden table (decoded nowhere): the download goes on without it.
                } catch (ReflectiveOperationException ex) {
                    throw sneakyThrow(ex);
                }
                httpClient1 = a2.build();
                // With a replacement, the rule's pattern is rewritten over match.url by
                // replaceAll; without one, only the matched span, group 0, is kept.
                if (match.rule.replacement != null) {
                    url = match.rule.pattern.matcher(match.url).replaceAll(match.rule.replacement);
                } else {
                    url = match.matcher.group(0);
                }
                // A rule with an imagePattern points at a page: the page is fetched and scraped,
                // and on success the page URL becomes the Referer for the image fetch.
                if (match.rule.imagePattern != null) {
                    String url2 = matchRedirectTarget(httpClient1, url, match);
                    if (url2 != null) {
                        redirectUrlInfo = url;
                        url = url2;
                    }
                }
            }
            // redirectUrlInfo stays null unless a page was scraped, in which case fetch sends it
            // as the Referer.
            fetch(httpClient1, result, url, redirectUrlInfo);
            // A text result (kind 5) that was not redirected may be an HTML page wrapping the
            // image; if it holds exactly one img src, that source is resolved against the final
            // URL and fetched into the same file with the page as Referer. Example: a final URL
            // ending in /page/view with src img/a.jpg resolves to /page/img/a.jpg.
            if (!cancelled.get() && result.kind == 5 && !redirect.redirected) {
                String url3 = extractImageUrl(file);
                if (url3 != null) {
                    URI uri = URI.create(redirect.location != null ? redirect.location : url);
                    String fullUrl = uri.resolve(url3).toString();
                    fetch(httpClient1, result, fullUrl, uri.toString());
                }
            }

            // Real HTTP codes are at least 100; the local codes set in fetch (0, 7, 8, 10) keep
            // the size fetch chose, such as the reported length under 7 or -1 under 8, instead of
            // the file length.
            if (result.httpStatus >= 100) {
                result.size = (int) file.length();
            }
            return result;
        } catch (IllegalStateException ex) {
            return ex;
        } catch (IllegalArgumentException ex) {
            return ex;
        } catch (OutOfMemoryError ex) {
            return ex;
        } catch (IOException ex) {
            return ex;
        } catch (NullPointerException ex) {
            return ex;
        }
    }

    /**
     * Reads the start of the downloaded file as text through CharsetSniffer.readText with a limit
     * of 2048 and returns the src of the only img tag with a double-quoted src. No tags, more than
     * one tag, or any exception gives null. Example: a single tag with src b.png returns b.png,
     * while two tags return null.
     */
    private static String extractImageUrl(File file) {
        String result = null;
        try {
            String str = null;
            try (InputStream stream = new FileInputStream(file)) {
                str = CharsetSniffer.readText(stream, 2048);
            }
            result = null;
            Matcher matcher = Pattern.compile("<img.*?src=\"(.*?)\"").matcher(str);
            while (matcher.find()) {
                if (result == null) {
                    result = matcher.group(1);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {}
        return result;
    }

    /**
     * Fetches the page, reads its whole body in the rule's charset, and searches it with
     * imagePattern after putting the groups of the original URL match in place of $0 to $9.
     * Returns group 1 of the first hit when the pattern has a group, otherwise the whole hit; null
     * when a group is missing, nothing matches, group 1 is null, or reading fails.
     */
    private static String matchRedirectTarget(OkHttpClient client, String url, ImageUrlMatcher.ImageUrlMatch match) throws IOException {
        // Square brackets are percent-encoded before the URL is given to Request.Builder.
        url = url.replace("[", "%5B");
        url = url.replace("]", "%5D");
        url = url.replace("#.*", "");
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            char[] cbuf = new char[4096];
            try {
                try (Reader reader = new InputStreamReader(MyHttpUtils.openBodyStream(response, null), match.rule.charset)) {
                    int numRead;
                    while ((numRead = reader.read(cbuf)) != -1) {
                        stringBuilder.append(cbuf, 0, numRead);
                    }
                    if (match.rule.imagePattern != null) {
                        String redirectTarget = match.rule.imagePattern;
                        // Example: imagePattern img/$1 with URL group 1 equal to 42 becomes img/42
                        // before compiling. Groups above 9 are never put in.
                        for (int i = 0; i < 10 && i <= match.matcher.groupCount(); ++i) {
                            String group = match.matcher.group(i);
                            if (group == null) {
                                return null;
                            }
                            redirectTarget = redirectTarget.replace("$" + i, group);
                        }
                        // Applied case-insensitively to the whole page text.
                        Matcher matcher = Pattern.compile(redirectTarget, Pattern.CASE_INSENSITIVE).matcher(stringBuilder);
                        if (matcher.find()) {
                            if (matcher.groupCount() > 0) {
                                redirectTarget = matcher.group(1);
                                if (redirectTarget != null) {
                                    ImageUrlMatcher.UrlRule rule = match.rule;
                                    return redirectTarget;
                                }
                            } else {
                                redirectTarget = matcher.group();
                                ImageUrlMatcher.UrlRule rule = match.rule;
                                return redirectTarget;
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
                // ignored
            }
        } finally {
            // Closes the response on every path, including the early returns inside the reader
            // block.
            response.close();
        }
        return null;
    }

    /**
     * Requests url into this.file and sets result.httpStatus and result.kind. Returns true only
     * when a body was processed; an empty URL, a 4xx or 5xx response, a missing body, or a known
     * image host answering with an image type returns false before the file is opened.
     */
    private boolean fetch(OkHttpClient client, DownloadResult result, String url, String referer) throws IOException, FileNotFoundException {
        url = url.replace("[", "%5B");
        url = url.replace("]", "%5D");
        url = url.replace("#.*", "");

        // An empty URL yields local status 0 and sends no request.
        if (TextUtils.isEmpty(url)) {
            result.httpStatus = 0;
            return false;
        }

        Request.Builder builder = new Request.Builder().url(url);

        // An explicit referer wins; otherwise a URL containing one of refererHosts gets a Referer
        // built by dropping the query and the last path segment, so .../dir/pic.jpg?s=1 becomes
        // .../dir.
        if (referer != null) {
            builder.header("Referer", referer);
        } else {
            for (String host : refererHosts) {
                if (url.contains(host)) {
                    int queryIndex = url.indexOf('?');
                    String ref;
                    if (queryIndex != -1) {
                        ref = url.substring(0, queryIndex);
                    } else {
                        ref = url;
                    }
                    int slashIndex = ref.lastIndexOf('/');
                    if (slashIndex != -1) {
                        ref = ref.substring(0, slashIndex);
                    }
                    builder.header("Referer", ref);
                }
            }
        }
        builder.header("User-Agent", userAgentValue);
        Request request = builder.build();
        Call call = client.newCall(request);
        // Published before execute so cancelDownload can cancel this call while it waits for the
        // response.
        this.connection = call;
        try (Response response = call.execute()) {
            connection = null;

            result.httpStatus = response.code();
            // Client and server errors end the fetch with the HTTP code kept as the status.
            if (result.httpStatus / 100 == 4) {
                return false;
            }

            if (result.httpStatus / 100 == 5) {
                return false;
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return false;
            }

            MediaType contentType = responseBody.contentType();

            // A known image host that answers directly with an image content type gets local
            // status 10, and nothing is written.
            if (ImageUrlMatcher.isKnownImageHost(url) && contentType != null && contentType.toString().startsWith("image/")) {
                result.httpStatus = 10;
                return false;
            }
            this.totalSize = responseBody.contentLength();
            byte[] buf = new byte[8192];
            byte[] magic = new byte[16];
            this.bytesWritten = 0;
            // Opening this stream creates or truncates the file even when the checks below skip
            // the body, so a skipped download leaves an empty file.
            try (OutputStream output = new CacheFileOutputStream(this, this.file)) {
                boolean skip = false;

                // Without skipCache, two limits apply. An unknown length (-1) with the
                // stopDownloadUnknownFileSize pref gives status 8 and size -1; a length over a
                // positive imageDownloadSizeLimit gives status 7 with that length as size.
                // Example: limit 1000000 and length 2500000 give status 7 and size 2500000; a
                // limit of 0 turns the check off.
                if (!skipCache) {
                    if (totalSize < 0 && Prefs.getBooleanPref(Prefs.stopDownloadUnknownFileSize)) {
                        result.httpStatus = 8;
                        result.size = -1;
                        skip = true;
                    } else if (totalSize > Prefs.getIntPref(Prefs.imageDownloadSizeLimit) && Prefs.getIntPref(Prefs.imageDownloadSizeLimit) > 0) {
                        result.httpStatus = 7;
                        result.size = (int) totalSize;
                        skip = true;
                    }
                }

                if (!skip) {
                    try (InputStream input = MyHttpUtils.openBodyStream(response, null)) {
                        int magicSize = 0;
                        int read;
                        // Cancellation is checked after each read and before writing, so the chunk
                        // in hand when it is seen is dropped and the call is cancelled.
                        while ((read = input.read(buf)) > 0) {
                            if (cancelled.get()) {
                                call.cancel();
                                break;
                            }
                            // Only the first 16 body bytes are kept for detection, and bytes never
                            // read stay zero. Example: reads of 10 then 8192 bytes copy 10 then 6;
                            // magicSize jumps to 8202 and nothing more is copied.
                            if (magicSize < 16) {
                                int copySize = 16 - magicSize;
                                if (read < copySize) {
                                    copySize = read;
                                }
                                System.arraycopy(buf, 0, magic, magicSize, copySize);
                                magicSize += read;
                            }
                            output.write(buf, 0, read);
                        }
                    }
                }

                if (!skip) {

                    // detect GIF, JPEG, PNG or WebP from the leading bytes
                    int kind;
                    // The nested loops try GIF, JPEG, PNG, then a RIFF header with WEBP at offset
                    // 8; they give kind 3, 2, 4 or 8, or 0 when nothing matches.
                    detect:
                    {
                        for (int i = 0; i < gifMagic.length; i++) {
                            if (magic[i] != gifMagic[i]) {
                                for (int i2 = 0; i2 < jpegMagic.length; i2++) {
                                    if (magic[i2] != jpegMagic[i2]) {
                                        for (int i3 = 0; i3 < pngMagic.length; i3++) {
                                            if (magic[i3] != pngMagic[i3]) {
                                                if (magic[0] == 'R' &&
                                                    magic[1] == 'I' &&
                                                    magic[2] == 'F' &&
                                                    magic[3] == 'F' &&
                                                    magic[8] == 'W' &&
                                                    magic[9] == 'E' &&
                                                    magic[10] == 'B' &&
                                                    magic[11] == 'P') {
                                                    kind = 8;
                                                } else {
                                                    kind = 0;
                                                }
                                                break detect;
                                            }
                                        }
                                        kind = 4;
                                        break detect;
                                    }
                                }
                                kind = 2;
                                break detect;
                            }
                        }
                        kind = 3;
                    }
                    result.kind = kind;

                    // A GIF becomes kind 7 when GifUtils.isGifFile accepts the saved file.
                    if (result.kind == 3) {
                        if (GifUtils.isGifFile(file)) {
                            result.kind = 7;
                        }
                    }
                    // An unrecognised body served with a text content type becomes kind 5, as does
                    // any skipped body below; performDownload checks for kind 5 before scraping
                    // for an img tag.
                    if (result.kind == 0 && contentType != null && contentType.toString().startsWith("text")) {
                        result.kind = 5;
                    }
                } else {
                    result.kind = 5;
                }
            }

            // Only image kinds get a hash, which is cached in ihashCache and written to the ihash
            // column of the file table row whose _id is this task's id.
            if (result.kind == 2 ||
                result.kind == 3 ||
                result.kind == 4 ||
                result.kind == 7 ||
                result.kind == 8) {
                File f = file;
                long hash = computeImageHash(f);
                this.cache.ihashCache.put(id, hash);
                ContentValues values = new ContentValues();
                values.put("ihash", Long.valueOf(hash));
                this.cache.database.update("file", values, "_id=?", new String[] {String.valueOf(id)});
            }

            return true;
        }
    }

    // difference hash of a 9x8 grayscale thumbnail
    private static long computeImageHash(File file) {
        // A file the platform cannot decode hashes to 0.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) return 0L;
        try {
            // Filtered scaling to 9 columns by 8 rows gives 8 neighbour pairs per row, 64
            // comparisons in all.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, 9, 8, true);
            int w = small.getWidth();
            int h = small.getHeight();
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] gray = new int[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int r = (p >> 16) & 0xFF;
                int g = (p >> 8) & 0xFF;
                int b = p & 0xFF;
                // Weighted luma; for example pure red (255, 0, 0) gives 76.
                gray[i] = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            }
            small.recycle();
            long hash = 0L;
            // Bits are shifted in row by row, so the top row's comparisons end up in the highest 8
            // bits; a pixel darker than its right neighbour sets a 1. Example: grays 10, 20, 15
            // give bits 1 then 0.
            for (int row = 0; row < 8; row++) {
                int offset = row * 9;
                for (int col = 1; col < 9; col++) {
                    hash <<= 1;
                    if (gray[offset + col - 1] < gray[offset + col]) {
                        hash |= 1L;
                    }
                }
            }
            return hash;
        } catch (Exception | Error e) {
            CrashReporter.reportException(e);
            return 0L;
        } finally {
            bitmap.recycle();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original checked exception is thrown as it is;
        // the return type only lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
