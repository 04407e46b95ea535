/*
 * Syncs favorite threads and rating names with a remote XML API. doInBackground writes a
 * gzip-compressed request listing the six rating names and the flagged history threads, then posts
 * it with Basic authentication. The response is saved to a file and parsed. Threads in the
 * response are upserted with a rating, and each one is struck from the set of threads that were
 * sent. After the new sync number is stored, threads still left in that set are deleted from
 * history. The sync number persists in a text file between runs, and clearSyncNumber deletes that
 * file.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import jp.lorvavan.a2chMate.task.MyAsyncTask;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

public final class SyncTask extends MyAsyncTask<Object, Object, Object> {
    private MateApplication app;
    /**
     * writeRequest fills this set with every thread it sends, and applyEntry removes each thread
     * the response lists. Matching relies on BBSUrlInfo's equals and hashCode.
     */
    private HashSet<BBSUrlInfo> boards = new HashSet<>();

    public SyncTask(Context context, MyAsyncTask.TaskCallbacks<Object> resultCallback) {
        super(resultCallback);
        this.app = MateApplication.from(context);
    }

    /**
     * Runs the whole sync on the calling thread rather than an executor. It returns null on
     * success or the caught exception.
     */
    public final Object startSync() {
        return doInBackground(new Object[0]);
    }

    public static void clearSyncNumber(Context context) {
        MyAsyncTask.TaskCallbacks<Object> resultCallback = new MyAsyncTask.TaskCallbacks<>();
        new SyncTask(context, resultCallback);
        // Once the number file is deleted, readSyncNumber yields 0 on the next sync.
        try {
            File rootDir = new File(MateApplication.getCommonHolder().rootPath);
            rootDir.mkdirs();
            if (rootDir.canWrite()) {
                new File(rootDir, "sync2ch_syncNumber.txt").delete();
            } else {
                throw new IOException("SDカードに書き込めません");
            }
        } catch (Exception unused) {
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            // writeRequest checks the root directory itself and throws if it cannot write. In that
            // case the same catch below returns the exception.
            File requestFile = writeRequest(readSyncNumber());
            File rootDir = new File(MateApplication.getCommonHolder().rootPath);
            rootDir.mkdirs();
            if (rootDir.canWrite()) {
                File responseFile = new File(rootDir, "sync2ch_response.xml");
                OkHttpClient client = MyHttpUtils.getClient();
                String user = Prefs.getStringPref(Prefs.sync2chUser);
                String password = Prefs.getStringPref(Prefs.sync2chPass);
                String apiUrl = Prefs.getStringPref(Prefs.sync2chApi);
                // An empty or unset preference falls back to the built-in endpoint.
                if (TextUtils.isEmpty(apiUrl)) {
                    apiUrl = "https://sync2ch.com/api/sync1";
                }
                Request.Builder builder = new Request.Builder().url(apiUrl);
                MyHttpUtils.setUserAgent(builder);
                // writeRequest has already gzip-compressed the body file, so these headers only
                // declare that encoding. The file bytes are sent unchanged.
                builder.addHeader("Content-Encoding", "gzip");
                builder.addHeader("Encoding", "gzip");
                StringBuilder sb = new StringBuilder("Basic ");
                // Flag 2 is Base64.NO_WRAP, which keeps the header on one line. For example, user
                // "a" and password "b" encode "a:b" as "YTpi".
                sb.append(Base64.encodeToString((user + ":" + password).getBytes(), 2));
                builder.addHeader("Authorization", sb.toString());
                builder.method("POST", RequestBody.create(MediaType.parse("application/xml"), requestFile));
                try (Response response = client.newCall(builder.build()).execute()) {
                    // Any status other than 200 becomes an exception, which the outer catch
                    // returns as the result.
                    if (response.code() != 200) {
                        throw new MyHttpUtils.HttpStatusException(response.message(), response.code());
                    }
                    try (InputStream body = MyHttpUtils.openBodyStream(response, null)) {
                        // The body is copied to a file and parsed from there only after both the
                        // stream and the response are closed.
                        FileUtils.copy(body, responseFile);
                    }
                }
                try (FileInputStream fileInputStream = new FileInputStream(responseFile)) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(fileInputStream, "UTF-8");
                    int depth = parser.getDepth();
                    int eventType;
                    // Skip ahead to the <sync2ch_response> start tag
                    do {
                        eventType = parser.next();
                        // Event 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG. Reaching the
                        // document end, or an end tag at or above the starting depth, before the
                        // root start tag rejects the response.
                        if ((eventType == 3 && parser.getDepth() <= depth) || eventType == 1) {
                            throw new XmlNodes.XmlNodeException("レスポンスが異常です(sync2ch_response がありません)");
                        }
                    } while (eventType != 2 || !"sync2ch_response".equals(parser.getName()));
                    // The root must carry a sync number, while its child list may be null.
                    XmlNodes.SyncGroupNode root = new XmlNodes.SyncGroupNode(parser);
                    if (root.syncNumber == null) {
                        throw new XmlNodes.XmlNodeException("レスポンスが異常です(sync2ch_response 内に sync_number がありません)");
                    }
                    if (root.children != null) {
                        for (XmlNodes.XmlNode node : root.children) {
                            if (node instanceof XmlNodes.CategoryNode) {
                                XmlNodes.CategoryNode category = (XmlNodes.CategoryNode) node;
                                // Threads directly under the favorite group get rating 5. Threads
                                // inside a dir get the rating whose name matches the dir's name.
                                if ("favorite".equals(category.category) && category.children != null) {
                                    for (XmlNodes.XmlNode node2 : category.children) {
                                        if (node2 instanceof XmlNodes.ThreadNode) {
                                            applyEntry((XmlNodes.ThreadNode) node2, 5);
                                        } else if (node2 instanceof XmlNodes.DirNode) {
                                            XmlNodes.DirNode dir = (XmlNodes.DirNode) node2;
                                            RatingStore ruleHolder = MateApplication.getRatingManager();
                                            String dirName = dir.name;
                                            int rating = 5;
                                            int labelIndex = 0;
                                            int matched = -1;
                                            // Look the name up among the rating labels first, then among the star strings
                                            while (true) {
                                                // Rating names 0 through 126 are tried first, and
                                                // only if none matches are star strings for 0
                                                // through 126 stars tried. With no match, matched
                                                // stays -1 and the default 5 applies. For example, a
                                                // dir named like getRating(2) gives 2. A dir named
                                                // with the first three characters of fullStars gives
                                                // 3, provided no rating name equals it.
                                                if (labelIndex >= 127) {
                                                    int stars = 0;
                                                    while (true) {
                                                        if (stars >= 127) {
                                                            break;
                                                        }
                                                        String starString = stars < 0 ? "" : stars == 0 ? ruleHolder.emptyStar : RatingStore.fullStars.substring(0, stars);
                                                        if (TextUtils.equals(dirName, starString)) {
                                                            matched = stars;
                                                            break;
                                                        }
                                                        stars++;
                                                        matched = -1;
                                                    }
                                                    break;
                                                } else {
                                                    if (TextUtils.equals(dirName, ruleHolder.getRating(labelIndex))) {
                                                        matched = labelIndex;
                                                        break;
                                                    }
                                                    labelIndex++;
                                                    matched = -1;
                                                }
                                            }
                                            if (matched != -1) {
                                                rating = matched;
                                            }
                                            if (dir.children != null) {
                                                for (XmlNodes.XmlNode node3 : dir.children) {
                                                    if (node3 instanceof XmlNodes.ThreadNode) {
                                                        applyEntry((XmlNodes.ThreadNode) node3, rating);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Each label dir must hold exactly one nested dir. The outer name
                                // is the rating index and the inner name is its text, the same
                                // shape writeRequest sends. A non-numeric outer name throws
                                // NumberFormatException and fails the sync.
                                if ("label".equals(category.category)) {
                                    RatingStore ruleHolder2 = MateApplication.getRatingManager();
                                    for (XmlNodes.XmlNode node4 : category.children) {
                                        if (node4 instanceof XmlNodes.DirNode) {
                                            XmlNodes.DirNode dir2 = (XmlNodes.DirNode) node4;
                                            if (dir2.children != null && dir2.children.size() == 1) {
                                                XmlNodes.XmlNode node5 = dir2.children.get(0);
                                                if (node5 instanceof XmlNodes.DirNode) {
                                                    XmlNodes.DirNode dir3 = (XmlNodes.DirNode) node5;
                                                    ruleHolder2.setRating(Integer.valueOf(dir2.name).intValue(), dir3.name);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Database upserts made by applyEntry above stay in place even if this parse
                    // or the save below throws.
                    long syncNumber = Long.valueOf(root.syncNumber).longValue();
                    File saveDir = new File(MateApplication.getCommonHolder().rootPath);
                    saveDir.mkdirs();
                    if (saveDir.canWrite()) {
                        FileUtils.writeText(new File(saveDir, "sync2ch_syncNumber.txt"), String.valueOf(syncNumber));
                        // Threads that were sent but that the response did not list are removed
                        // from history. This runs only after the new number has been written.
                        Iterator<BBSUrlInfo> it = this.boards.iterator();
                        while (it.hasNext()) {
                            BBSUrlInfo urlInfo = it.next();
                            DatabaseProvider.getRemoteSource().remove(urlInfo.getBoardId(), urlInfo.threadId.longValue());
                        }
                    } else {
                        throw new IOException("SDカードに書き込めません");
                    }
                }
            } else {
                throw new IOException("SDカードに書き込めません");
            }
            return null;
        } catch (Exception e) {
            // A cancelled task skips the crash report but still returns the exception.
            if (!isCancelled()) {
                CrashReporter.reportException(e);
            }
            // Callers can tell success from failure only by checking whether the result is null.
            return e;
        }
    }

    /**
     * Strikes the thread from the pending-delete set before checking its status, so a listed
     * thread with any status is kept. Only status "a" or "u" writes a row, with title, count, read
     * position, the rating as a byte and MetaInfo built from now.
     */
    private void applyEntry(XmlNodes.ThreadNode threadNode, int rating) throws XmlNodes.XmlNodeException {
        BBSUrlInfo urlInfo = BBSUrlInfo.parse(threadNode.url);
        if (urlInfo != null) {
            this.boards.remove(urlInfo);
            if ("a".equals(threadNode.status) || "u".equals(threadNode.status)) {
                MetaInfo metaInfo = new MetaInfo(threadNode.now);
                DatabaseProvider.getStore().ensureBoard(urlInfo);
                DatabaseProvider.getRemoteSource().upsert(urlInfo.getBoardId(), urlInfo.threadId.longValue(), threadNode.title, null, Integer.valueOf(threadNode.count), null, Integer.valueOf(threadNode.read), Byte.valueOf((byte) rating), metaInfo, null);
                return;
            }
            return;
        }
        // A URL that BBSUrlInfo cannot parse turns the sync preference off. It then aborts the
        // whole sync with a message naming the URL and title.
        Prefs.setBooleanPref(Prefs.sync2chEnable, false);
        throw new XmlNodes.XmlNodeException(this.app.getString(R.string.SyncLoc, threadNode.url + "(" + threadNode.title + ")"));
    }

    private File writeRequest(long syncNumber) throws IOException {
        File rootDir = new File(MateApplication.getCommonHolder().rootPath);
        rootDir.mkdirs();
        if (rootDir.canWrite()) {
            File requestFile = new File(rootDir, "sync2ch_request.xml.gz");
            FileOutputStream fileOutputStream = new FileOutputStream(requestFile);
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(fileOutputStream);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gZIPOutputStream);
            try (XmlNodes.FormattedWriter writer = new XmlNodes.FormattedWriter(outputStreamWriter)) {
                StringBuilder sb = new StringBuilder("Android ");
                sb.append(Build.VERSION.RELEASE);
                String osName = sb.toString();
                writer.write("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
                StringBuilder device = new StringBuilder();
                device.append(Build.BRAND);
                device.append("/");
                device.append(Build.MODEL);
                // The sync number sent is the last one stored, or 0 when no readable number file
                // exists.
                writer.writeFormatted("<sync2ch_request client_name=\"%s\" client_version=\"%s\" sync_number=\"%s\" os=\"%s\" device=\"%s\">\n", "2chMate", "0.8.10.187 dev", Long.valueOf(syncNumber), osName, device.toString());
                writer.writeFormatted("<thread_group category=\"%s\">\n", "label");
                RatingStore ruleHolder = MateApplication.getRatingManager();
                // Six ratings, 0 through 5, are sent, each as a dir named by its index that holds
                // a dir named by its rating text.
                for (int i = 0; i <= 5; i++) {
                    String rating = ruleHolder.getRating(i);
                    writer.writeFormatted("<dir name=\"%s\"><dir name=\"%s\"/></dir>\n", Integer.valueOf(i), rating);
                }
                writer.write("</thread_group>\n");
                writer.writeFormatted("<thread_group category=\"%s\">", "favorite");
                RatingStore ruleHolder2 = MateApplication.getRatingManager();
                RemoteSource scales = DatabaseProvider.getStore().getRemoteSource();
                // Sorting by flag descending groups threads with equal flags, so only one dir is
                // open at a time. For example, flags 5, 5, 3 produce a dir for 5 holding two
                // threads, then a dir for 3.
                List<ThreadRecord> queryList = DatabaseProvider.getRemoteSource().queryList(ThreadRecord.MAPPER, null, null, "flag DESC");
                int openFlag = -1;
                try {
                    for (ThreadRecord threadRecord : queryList) {
                        // Threads with a flag of 0 or below, and threads whose board has no
                        // record, are not sent and never enter the pending-delete set.
                        if (threadRecord.flag > 0) {
                            BBSUrlInfo.BoardID boardID = new BBSUrlInfo.BoardID(threadRecord.name);
                            BoardRecord scaleEntry = scales.scales.get(boardID.toString());
                            if (scaleEntry != null) {
                                // openFlag is the flag of the open dir; -1 means none is open yet.
                                if (openFlag != threadRecord.flag) {
                                    if (openFlag != -1) {
                                        writer.write("</dir>\n");
                                    }
                                    // The dir name is the star string for the flag, the same
                                    // mapping the response parser looks up when assigning ratings.
                                    writer.writeFormatted("<dir name=\"%s\">\n", threadRecord.flag < 0 ? "" : threadRecord.flag == 0 ? ruleHolder2.emptyStar : RatingStore.fullStars.substring(0, threadRecord.flag));
                                    openFlag = threadRecord.flag;
                                }
                                BBSUrlInfo urlInfo = new BBSUrlInfo(scaleEntry.server, new BBSUrlInfo.BoardID(scaleEntry.bid), null);
                                urlInfo.threadId = threadRecord.created;
                                this.boards.add(urlInfo);
                                String title = threadRecord.title;
                                int count = Math.max(threadRecord.resCount, threadRecord.serverResCount);
                                int readCount = threadRecord.readCount;
                                // Both "now" and "read" carry readCount. "count" is the larger of
                                // the local and server post counts, so 40 local and 52 on the
                                // server sends 52.
                                writer.writeFormatted("<thread url=\"%s\" title=\"%s\" count=\"%s\" now=\"%s\" read=\"%s\" />\n", urlInfo.getUrl(), title, Integer.valueOf(count), Integer.valueOf(readCount), Integer.valueOf(readCount));
                            }
                        }
                    }
                    if (openFlag != -1) {
                        writer.write("</dir>\n");
                    }
                } finally {
                    // The group is closed even when the loop throws, though the exception still
                    // propagates out of writeRequest.
                    writer.write("</thread_group>\n");
                }
                writer.write("</sync2ch_request>");
                return requestFile;
            }
        } else {
            throw new IOException("SDカードに書き込めません");
        }
    }

    private long readSyncNumber() throws IOException {
        File rootDir = new File(MateApplication.getCommonHolder().rootPath);
        rootDir.mkdirs();
        if (rootDir.canWrite()) {
            File numberFile = new File(rootDir, "sync2ch_syncNumber.txt");
            try {
                // A missing file or non-numeric content yields 0, the same value a first sync
                // sends. Other read errors propagate to doInBackground.
                return Long.valueOf(FileUtils.readText(numberFile), 10).longValue();
            } catch (FileNotFoundException | NumberFormatException unused) {
                return 0L;
            }
        } else {
            throw new IOException("SDカードに書き込めません");
        }
    }
}
