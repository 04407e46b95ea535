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

/**
 * 掲示板サーバーとのやり取り。スレッド一覧 (subject.txt) の取得と、前回取得した一覧の読み出し。
 * 取得した subject.txt は板ごとにアプリのファイル (subject/板キー.txt) に残す。
 */
public final class SearchEngine {
    private static OkHttpClient sharedClient;

    private final OkHttpClient client;
    private final File subjectDir;

    public SearchEngine(Context context) {
        this(client(), new File(context.getFilesDir(), "subject"));
    }

    public SearchEngine(OkHttpClient client, File subjectDir) {
        this.client = client;
        this.subjectDir = subjectDir;
    }

    private static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient();
        }
        return sharedClient;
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
}
