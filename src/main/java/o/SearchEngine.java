package o;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThreadList;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 掲示板サーバーとのやり取り。スレッド一覧 (subject.txt) の取得と、前回取得した一覧の読み出し。
 * 取得した subject.txt は板ごとにアプリのファイル (subject/板キー.txt) に残す。
 */
public final class SearchEngine {

    private final OkHttpClient client;
    private final File subjectDir;

    public SearchEngine(Context context) {
        this(client(), new File(context.getFilesDir(), "subject"));
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public SearchEngine(OkHttpClient client, File subjectDir) {
        this.client = client;
        this.subjectDir = subjectDir;
    }

    /** The app's shared client (its proxy setting and the Cloudflare clearance cookies). */
    private static OkHttpClient client() {
        return MyHttpUtils.getClient();
    }

    /** subject.txt の取得結果。newUrlInfo は取得中に板の URL が変わったときの新しい板 */
    public static final class ThreadsResult {
        public final SubjectTxtItemList list;
        public final BBSUrlInfo newUrlInfo;

        public ThreadsResult(SubjectTxtItemList list, BBSUrlInfo newUrlInfo) {
            this.list = list;
            this.newUrlInfo = newUrlInfo;
        }
    }

    /**
     * 板のスレッド一覧を取得する。listener には実行中の Call と、読み込んだバイト数 / 全体のバイト数が渡る。
     * 2ch 型の板が別のホストへ転送されたときは BoardMovedException（移転先で取り直すのは呼び出し側）、
     * ほかの種類の板は転送先の板を newUrlInfo に入れて返す。
     */
    public ThreadsResult fetchThreads(BBSUrlInfo urlInfo, ImageListListener listener) throws IOException {
        String url = urlInfo.getSubjectUrl();
        Call call = client.newCall(new Request.Builder().url(url).build());
        if (listener != null) {
            listener.onItemsChanged(call);
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new BBSErrors.HttpErrorException(response.code(), url);
            }
            BBSUrlInfo moved = null;
            HttpUrl requested = HttpUrl.get(url);
            HttpUrl answered = response.request().url();
            if (!requested.host().equals(answered.host()) || requested.port() != answered.port()) {
                String board = answered.newBuilder().encodedPath("/" + urlInfo.boardName + "/").query(null).build().toString();
                moved = BBSUrlInfo.parse(board);
                if (moved != null && urlInfo.type == BBSUrlInfo.TYPE_2CH) {
                    throw new BBSErrors.BoardMovedException(moved);
                }
            }
            byte[] body = readBody(response.body(), listener);
            SubjectTxtItemList list = BBSThreadList.parse(new ByteArrayInputStream(body), urlInfo.type);
            saveSubject(moved != null ? moved : urlInfo, body);
            return new ThreadsResult(list, moved);
        }
    }

    /** 前回取得したスレッド一覧。まだ取得していなければ null */
    public SubjectTxtItemList getCachedThreads(BBSUrlInfo urlInfo) throws IOException {
        File file = subjectFile(urlInfo);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return BBSThreadList.parse(in, urlInfo.type);
        }
    }

    private File subjectFile(BBSUrlInfo urlInfo) {
        return new File(subjectDir, urlInfo.getBoardId().toString() + ".txt");
    }

    private void saveSubject(BBSUrlInfo urlInfo, byte[] body) throws IOException {
        File file = subjectFile(urlInfo);
        subjectDir.mkdirs();
        File tmp = new File(subjectDir, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(body);
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    private static byte[] readBody(ResponseBody body, ImageListListener listener) throws IOException {
        long total = body.contentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream(total > 0 ? (int) total : 8192);
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream()) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                if (listener != null && total > 0) {
                    listener.onRangeChanged(out.size(), (int) total);
                }
            }
        }
        return out.toByteArray();
    }

    // ---- posting (bbs.cgi / write.cgi) ----

    /** The network a post goes out on: the default route, or the cellular one when chosen. */
    public enum Network {
        AUTO,
        CELLULAR
    }

    /** The editor's side of a post in progress; called on the posting thread. */
    public interface ResultCallback {
        /** The server asks to confirm (type 0: the cookie/consent page); true sends again. */
        boolean onConfirm(String message, int type);

        boolean onInputRequest(String message);

        void onProgressMessage(String message);
    }

    private static final Pattern REFRESH_URL = Pattern.compile(
            "<meta[^>]+http-equiv=\"?Refresh\"?[^>]+content=\"?\\d+;\\s*URL=([^\">]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
    private static final Pattern HEAD = Pattern.compile("<head>.*?</head>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /** The application context (set by the Context constructor). */
    public Context context;

    private PersistentCookieJar cookieJar;

    private OkHttpClient postClient;

    /** The premium (UPLIFT/Ronin) session id sent with posts while the session is kept. */
    private String sessionId;

    /** The cookies of the boards and the account services, kept across starts. */
    public synchronized PersistentCookieJar getCookieJar() {
        if (cookieJar == null) {
            cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        }
        return cookieJar;
    }

    private synchronized OkHttpClient postClient() {
        if (postClient == null) {
            postClient = MyHttpUtils.getClient().newBuilder().cookieJar(getCookieJar()).build();
        }
        return postClient;
    }

    /**
     * A client on the shared one: with the kept cookies when withCookies, following redirects
     * only when followRedirects (a sign-in reads the Location of its answer). url is the address
     * the client is made for.
     */
    public OkHttpClient newClient(boolean withCookies, boolean followRedirects, String url) {
        OkHttpClient.Builder builder = MyHttpUtils.getClient().newBuilder().followRedirects(followRedirects);
        if (withCookies) {
            builder.cookieJar(getCookieJar());
        }
        return builder.build();
    }

    /** GETs url with the kept cookies; the page's text in charset (or the answer's own). */
    public String get(String url, String charset) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        MyHttpUtils.setUserAgent(builder);
        return text(postClient().newCall(builder.build()).execute(), url, charset);
    }

    /** The same as get: a page the app reads (a profile, a status). */
    public String fetch(String url, String charset) throws IOException {
        return get(url, charset);
    }

    /** POSTs form in charset with the kept cookies; the answer's text in charset. */
    public String post(String url, MyHttpUtils.NameValueList form, String charset) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(formBody(form, Charset.forName(charset)));
        MyHttpUtils.setUserAgent(builder);
        return text(postClient().newCall(builder.build()).execute(), url, charset);
    }

    private static String text(Response response, String url, String charset) throws IOException {
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new MyHttpUtils.HttpStatusException(url, code);
        }
        return MyHttpUtils.readBody(response, charset == null || charset.isEmpty() ? null : Charset.forName(charset));
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Forgets the premium session id; the next post goes without it until it is set again. */
    public synchronized void resetSession() {
        this.sessionId = null;
    }

    /** A form body in the board's charset (x-www-form-urlencoded). */
    public static RequestBody formBody(MyHttpUtils.NameValueList form, Charset charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair p : form) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.name, charset.name())).append('=')
                        .append(URLEncoder.encode(p.value == null ? "" : p.value, charset.name()));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return RequestBody.create(sb.toString(), MediaType.get("application/x-www-form-urlencoded; charset=" + charset.name()));
    }

    /** Posts a reply to the thread of info. oekaki (a drawing to attach, or null) goes with it. */
    public PostResult postRes(BBSUrlInfo info, PostContent content, String oekaki, boolean retainSession,
                              ResultCallback listener, Network network) throws IOException {
        return post(info, info.getPostUrl(), content, info.threadId, retainSession, listener, oekaki, network);
    }

    /** Starts a thread on the board of info with content's subject. */
    public PostResult postThread(BBSUrlInfo info, PostContent content, boolean retainSession,
                                 ResultCallback listener, Network network) throws IOException {
        return post(info, info.getNewPostUrl(), content, null, retainSession, listener, null, network);
    }

    private PostResult post(BBSUrlInfo info, String url, PostContent content, Long key, boolean retainSession,
                            ResultCallback listener, String oekaki, Network network) throws IOException {
        Charset charset = BBSUrlInfo.charsetForType(info.type);
        if (charset == null) {
            charset = Charset.forName("UTF-8");
        }
        long time = System.currentTimeMillis() / 1000;
        MyHttpUtils.NameValueList form = new MyHttpUtils.NameValueList();
        if (info.type == BBSUrlInfo.TYPE_JBBS || info.type == BBSUrlInfo.TYPE_MACHI) {
            String board = info.boardName;
            int slash = board.indexOf('/');
            if (slash != -1) {
                form.addHeader("DIR", board.substring(0, slash));
                board = board.substring(slash + 1);
            }
            form.addHeader("BBS", board);
            if (key != null) {
                form.addHeader("KEY", String.valueOf(key));
            } else {
                form.addHeader("SUBJECT", content.subject);
            }
            form.addHeader("TIME", String.valueOf(time));
            form.addHeader("NAME", content.name);
            form.addHeader("MAIL", content.mail);
            form.addHeader("MESSAGE", content.body);
            form.addHeader("submit", key != null ? "書き込む" : "新規書き込み");
        } else {
            form.addHeader("bbs", info.boardName.substring(info.boardName.lastIndexOf('/') + 1));
            if (key != null) {
                form.addHeader("key", String.valueOf(key));
            } else {
                form.addHeader("subject", content.subject);
            }
            form.addHeader("time", String.valueOf(time));
            form.addHeader("FROM", content.name);
            form.addHeader("mail", content.mail);
            form.addHeader("MESSAGE", content.body);
            form.addHeader("submit", key != null ? "書き込む" : "新規スレッド作成");
            if (oekaki != null) {
                // The editor's drawing (a PNG data URI) goes with the reply.
                form.addHeader("oekaki", oekaki);
            }
            synchronized (this) {
                if (retainSession && sessionId != null) {
                    form.addHeader("sid", sessionId);
                }
            }
        }
        String referer = info.getBoardUrl();
        String html = send(url, form, charset, referer, network);
        if (PostResponseParser.isConsentPage(html)) {
            // The server set its cookie with this page: confirm, then send the same form again,
            // with any field the page adds.
            if (listener != null && !listener.onConfirm(pageText(html), 0)) {
                return new PostResult(false, null, null);
            }
            for (NameValuePair p : MyHttpUtils.parseForm(html)) {
                if (!form.hasHeader(p.name)) {
                    form.addHeader(p.name, p.value);
                }
            }
            html = send(url, form, charset, referer, network);
        }
        if (PostResponseParser.isHashFetchError(html)) {
            throw new HttpErrors.ResponseException(pageText(html));
        }
        String location = null;
        Matcher m = REFRESH_URL.matcher(html);
        if (m.find()) {
            HttpUrl resolved = HttpUrl.get(url).resolve(m.group(1).trim());
            location = resolved != null ? resolved.toString() : null;
        }
        boolean done = !PostResponseParser.isWriteFailed(html) && PostResponseParser.isWriteDone(html);
        PostResult result = new PostResult(done, pageText(html), location);
        // The page the answer moves to names the new post's number (read.cgi/<board>/<key>/<n>).
        BBSUrlInfo target = result.resolveUrl(info);
        result.resNumber = target != null ? target.resNumber : null;
        return result;
    }

    private String send(String url, MyHttpUtils.NameValueList form, Charset charset, String referer, Network network) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(formBody(form, charset));
        if (referer != null) {
            builder.header("Referer", referer);
        }
        MyHttpUtils.setUserAgent(builder);
        OkHttpClient client = postClient();
        // The cellular choice binds the client to that network (its request is withdrawn once answered).
        MobileNetworkBinder binder = network == Network.CELLULAR ? new MobileNetworkBinder(context) : null;
        if (binder != null) {
            try {
                client = binder.bindMobileNetwork(client);
            } catch (InterruptedException e) {
                throw new java.io.InterruptedIOException();
            }
        }
        Response response;
        try {
            response = client.newCall(builder.build()).execute();
        } finally {
            if (binder != null && binder.networkCallback != null) {
                binder.connectivityManager.unregisterNetworkCallback(binder.networkCallback);
            }
        }
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new MyHttpUtils.HttpStatusException(url, code);
        }
        return MyHttpUtils.readBody(response, null);
    }

    /** The visible text of a server's answer page: no head, comments or tags, entities decoded. */
    static String pageText(String html) {
        String s = HEAD.matcher(html).replaceAll("");
        s = COMMENT.matcher(s).replaceAll("");
        s = s.replaceAll("(?i)<br\\s*/?>", "\n");
        s = TAG.matcher(s).replaceAll("");
        s = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ")
                .replace("&amp;", "&");
        return s.replaceAll("[ \\t\\x0B\\f\\r]+", " ").replaceAll("\\s*\\n\\s*", "\n").trim();
    }
    // ---- thread dat (ThreadDatLoader) ----

    /** One dat fetch: the thread, its kept dat file, the HTTP status and how many bytes it added. */
    public static final class FetchResult {
        public final BBSUrlInfo info;
        public final File file;
        public final int code;
        public final int detailCode;

        public FetchResult(BBSUrlInfo info, File file, int code, int detailCode) {
            this.info = info;
            this.file = file;
            this.code = code;
            this.detailCode = detailCode;
        }
    }

    /**
     * Brings the kept dat of a thread up to date: the part after what is kept (206), or all of it
     * (200; always when full). 304 leaves the file as it is. A range the server can't serve throws
     * RetryRequired, a thread gone from the board AlternateSource, a redirect Moved, no answer or
     * a 5xx Unavailable, any other status Failed. refresh is not used by this client.
     */
    public FetchResult fetch(BBSUrlInfo info, boolean full, boolean refresh, ImageListListener listener) throws IOException {
        String url = info.getDatUrl();
        if (url == null) {
            throw new BBSErrors.Failed(0, String.valueOf(info));
        }
        File file = MateApplication.getCommonHolder().getThreadFile(info);
        long have = !full && file.exists() ? file.length() : 0L;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        Call call = client.newBuilder().followRedirects(false).followSslRedirects(false).build().newCall(request.build());
        if (listener != null) {
            listener.onItemsChanged(call);
        }
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new BBSErrors.Unavailable(e.getMessage() != null ? e.getMessage() : url);
        }
        try (Response answer = response) {
            int code = answer.code();
            if (code == 200 || code == 206) {
                byte[] body = readBody(answer.body(), listener);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file, code == 206)) {
                    out.write(body);
                }
                return new FetchResult(info, file, code, body.length);
            }
            if (code == 304) {
                return new FetchResult(info, file, code, 0);
            }
            if (code == 416) {
                throw new BBSErrors.RetryRequired(url);
            }
            if (code == 404) {
                throw new BBSErrors.AlternateSource(url);
            }
            String location = answer.header("Location");
            if (code >= 300 && code < 400 && location != null) {
                HttpUrl target = HttpUrl.get(url).resolve(location);
                if (target != null) {
                    throw new BBSErrors.Moved(target.toString());
                }
            }
            if (code >= 500) {
                throw new BBSErrors.Unavailable("HTTP " + code + " " + url);
            }
            throw new BBSErrors.Failed(code, url);
        }
    }

    /** The whole thread from the board's archive (only JBBS boards have one), kept as its dat. */
    public File fetchAlternate(BBSUrlInfo info, ImageListListener listener) throws IOException {
        String url = info.getArchiveUrl();
        if (url == null) {
            throw new BBSErrors.Failed(404, info.getDatUrl());
        }
        return download(url, info, listener);
    }

    /** The whole thread from the URL it was moved to, kept as its dat. */
    public File fetchFromUrl(String url, BBSUrlInfo info) throws IOException {
        return download(url, info, null);
    }

    private File download(String url, BBSUrlInfo info, ImageListListener listener) throws IOException {
        Call call = client.newCall(new Request.Builder().url(url).build());
        if (listener != null) {
            listener.onItemsChanged(call);
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new BBSErrors.Failed(response.code(), url);
            }
            byte[] body = readBody(response.body(), listener);
            File file = MateApplication.getCommonHolder().getThreadFile(info);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
            return file;
        }
    }

    /**
     * The outlined calls on a client (args[0]): (-839332895, 839332901) is ThreadLoader's board
     * load, fetchThreads(args[1], args[2]). (519377174, -519377174) is ThreadDatLoader's other
     * source for a 2ch thread the server can't give; that source is not in this tree, so the call
     * fails with FallbackFailed, as does any other pair.
     */
    public static Object dispatch(Object[] args, int anchor, int addition, int hash) throws IOException {
        if (anchor == -839332895 && addition == 839332901) {
            return ((SearchEngine) args[0]).fetchThreads((BBSUrlInfo) args[1], (ImageListListener) args[2]);
        }
        throw new BBSErrors.FallbackFailed("no other source for " + args[1]);
    }

    /**
     * Signs in to Ronin with the account in the settings (maruUser/maruPass) and keeps the session
     * id it answers for the posts; returns that id. A refused sign-in throws MaruClientException.
     */
    public String login() throws IOException, jp.lorvavan.a2chMate.client.MaruClient.MaruClientException {
        String session = jp.lorvavan.a2chMate.client.MaruClient.login(
                jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.maruUser).trim(),
                jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.maruPass).trim());
        setSessionId(session);
        return session;
    }

    /**
     * The URL the open-URL dialog opens for what the user typed (ResolveBoardUrlTask): a thread's
     * URL as it is; a board's URL where the board is now, following the board host's redirect to
     * another host (a board that moved); a subback URL as the URL of the stored board of that
     * name. Null when it is none of these.
     */
    public static String resolveBoardUrl(String url) throws IOException {
        BBSUrlInfo info = BBSUrlInfo.parse(url);
        if (info == null) {
            Matcher m = Pattern.compile("/subback/([a-zA-Z0-9]+)").matcher(url);
            if (UrlChecker.isSubbackUrl(url) && m.find()) {
                for (BoardRecord record : DatabaseProvider.getStore().getRemoteSource().scales.values()) {
                    BBSUrlInfo.BoardID id = new BBSUrlInfo.BoardID(record.bid);
                    if (m.group(1).equals(id.boardName)) {
                        return BBSUrlInfo.BoardID.fromKey(record.server, record.bid).url;
                    }
                }
            }
            return null;
        }
        if (info.threadId != null) {
            return url;
        }
        String boardUrl = info.getBoardUrl();
        Request.Builder builder = new Request.Builder().url(boardUrl);
        MyHttpUtils.setUserAgent(builder);
        try (Response response = MyHttpUtils.getClient().newCall(builder.build()).execute()) {
            HttpUrl requested = HttpUrl.get(boardUrl);
            HttpUrl answered = response.request().url();
            if (!requested.host().equals(answered.host()) || requested.port() != answered.port()) {
                return answered.newBuilder().encodedPath("/" + info.boardName + "/").query(null).build().toString();
            }
        }
        return boardUrl;
    }
}
