/*
 * Downloads one URL into a file on a background thread and records the outcome in DownloadDatabase
 * under a row id. performDownload builds an OkHttp client with an interceptor that records the
 * final URL and any Location header. If a FastParser rule matches, it may rewrite the URL and
 * fetch a page to extract the media URL. download then streams the body to destFile, tracking
 * bytesWritten against contentLength, reads the first 16 bytes to pick a type, and stores a
 * difference hash for image types. A type-5 result with no redirect triggers a second pass for the
 * page's single img src, and doInBackground maps the result or the caught throwable to status
 * codes.
 */
package jp.lorvavan.a2chMate.provider;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import jp.lorvavan.a2chMate.task.MyAsyncTask;

import o.AppConfig;
import o.AppEvents;
import o.ContentType;
import o.DownloadDatabase;
import o.DatabaseHolder;
import o.DownloadResult;
import o.FastParser;
import o.ImageUtils;
import o.ReflectionBridge;
import o.StreamUtils;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask extends MyAsyncTask<Object, Object, Object> {
  private DownloadDatabase holder;
  private long rowId;
  private String userAgent;
  public String url;
  private boolean notifyOnComplete;
  public String referer;
  private File destFile;
  private boolean skipSizeCheck;
  private Call activeCall;
  /**
   * Written on the background thread, by the counting stream in download and by the size read, and
   * volatile so that other threads reading progress see current values. contentLength is -1 when
   * the server sends no length.
   */
  public volatile long bytesWritten;
  public volatile long contentLength;
  /**
   * For URLs containing one of these hosts, download builds a Referer from the URL itself when no
   * referer URL is passed.
   */
  private static final String[] refererHosts = { "media.co.jp" };
  private static String defaultUserAgent;

  /**
   * hasPrefix compares these leading-byte prefixes with the start of the downloaded body, and a
   * match maps to type 3, 2 or 4 in that order.
   */
  private static byte[] gifSignature = { 71, 73, 70 };
  private static byte[] jpegSignature = { -1, -40, -1 };
  private static byte[] pngSignature = { -119, 80, 78, 71, 13, 10, 26, 10 };

  /**
   * Sets the shared defaultUserAgent once, under a lock, and later calls leave it unchanged. It
   * must run before any DownloadTask is built, because the constructor copies defaultUserAgent as
   * it stands, null included.
   */
  public static void initUserAgent(Context context) {
    synchronized ("DownloadTask") {
      String str = defaultUserAgent;
      if (str == null) {
        defaultUserAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
        context.getApplicationContext();
      }
    }
  }

  public DownloadTask(DownloadDatabase paramDatabaseHelper, long rowId, String url, File paramFileWrapper, String referer, boolean notifyOnComplete, boolean skipSizeCheck, MyAsyncTask.TaskCallbacks<Object> handler) {
    super(handler);
    this.holder = paramDatabaseHelper;
    this.rowId = rowId;
    this.userAgent = defaultUserAgent;
    this.url = url;
    this.destFile = paramFileWrapper;
    this.referer = referer;
    this.notifyOnComplete = notifyOnComplete;
    this.skipSizeCheck = skipSizeCheck;
  }

  /**
   * The in-flight call is cancelled only when cancel(true) succeeds. activeCall is null between
   * requests, which skips that step, and any exception from Call.cancel is ignored.
   */
  public final void cancelRequest() {
    if (this.cancel(true))
      if (this.activeCall != null)
        try {
          this.activeCall.cancel();
        } catch (Exception e) {
        }
  }

  @Override
  public final void onPostExecute(Object result) {
    super.onPostExecute(result);
    // downloadCompleted is posted only for tasks created with notifyOnComplete, and only after the
    // base callback has run.
    if (this.notifyOnComplete)
      AppEvents.downloadCompleted.post(Boolean.valueOf(true));
  }

  @Override
  public final Object doInBackground(Object[] args) {
    // i serves as the size argument in the cancelled branch, where it is still 0, and as the error
    // status in the exception branch.
    int i = 0;
    Object object = performDownload();
    DownloadDatabase holder = this.holder;
    // Cancellation overrides whatever performDownload returned: the row gets status 6 and type 5.
    if (this.isCancelled()) {
      holder.updateRecord(this.rowId, 1, 6, i, 5);
    } else if ((object instanceof DownloadResult)) {
      DownloadResult res = (DownloadResult)object;
      if (holder != null)
        holder.updateRecord(this.rowId, 1, res.status, res.size, res.type);
    } else if ((object instanceof Exception)) {
      // Exceptions map to statuses: unknown host gives 3, socket timeout 2, IllegalStateException
      // 9, and any other Exception 1, with size and type set to 0. A returned OutOfMemoryError is
      // not an Exception, so it matches no branch and the row is not updated.
      if (((object instanceof UnknownHostException))) {
        i = 3;
      } else if ((object instanceof SocketTimeoutException)) {
        i = 2;
      } else if ((object instanceof IllegalStateException)) {
        i = 9;
      } else {
        i = 1;
      }
      if (holder != null)
        holder.updateRecord(this.rowId, 1, i, 0, 0);
    }
    return object;
  }

  private Object performDownload() {
    DownloadTask.RedirectInfo redirect = new DownloadTask.RedirectInfo();
    OkHttpClient.Builder localOkHttpClient = MyHttpUtils.getClient().newBuilder();

    localOkHttpClient.followRedirects(true);
    // 最終的な URL とリダイレクトの有無を記録する
    Interceptor local1RedirectRecordingInterceptor = new Interceptor() {
      @Override
      public final Response intercept(Interceptor.Chain paramChain) throws IOException {
        // With followRedirects on, an application interceptor sees only the final response, so
        // lastUrl is the URL that produced the body, and redirected is set only when that final
        // response still has a Location header.
        Response localResponse = paramChain.proceed(paramChain.request());
        redirect.lastUrl = localResponse.request().url().toString();
        String location = localResponse.header("Location");
        String str = null == location ? null : location;
        if (str != null)
          redirect.redirected = true;
        return localResponse;
      }
    };
    localOkHttpClient.interceptors().add(local1RedirectRecordingInterceptor);
    OkHttpClient client = localOkHttpClient.build();
    try {
      DownloadResult result = new DownloadResult();
      String url = this.url;
      // Only a non-null match adds the extra interceptor and rewrites the URL; other URLs are
      // downloaded as given.
      FastParser.Match match = FastParser.match(url);
      String pageUrl = null;
      if (match != null) {
        OkHttpClient.Builder localOkHttpClient2 = client.newBuilder();
        // 追加のインターセプタはリフレクションで取得する
        Object localIToroidalWrapParser;
        try {
          // Loads a class through ReflectionBridge and reads its static field b. A missing field
          // or an access failure is rethrown unchecked through sneakyThrow; none of the catch
          // blocks below catches it, so it propagates out of performDownload instead of being
          // returned.
          localIToroidalWrapParser = ((Class)ReflectionBridge.lookupClass(ExpandableListView.getPackedPositionType(0L) + 4, (char)(ImageFormat.getBitsPerPixel(0) + 1), Color.green(0) + 397)).getField("b").get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
          throw sneakyThrow(e);
        }
        if (localIToroidalWrapParser == null) throw new IllegalArgumentException("interceptor == null");
        ((List) localOkHttpClient2.interceptors()).add(localIToroidalWrapParser);
        client = localOkHttpClient2.build();
        // With no replacement, the whole matched text becomes the URL. Otherwise every match of
        // urlPattern in the input is rewritten with the rule's replacement, so group references
        // such as $1 insert captured text.
        if (match.rule.replacement == null)
          url = match.matcher.group(0);
        else {
          url = match.rule.urlPattern.matcher(match.input).replaceAll(match.rule.replacement);
        }

        // When the rule needs a page fetch, the page URL becomes the Referer and the extracted
        // media URL becomes the target. If nothing is extracted, the rewritten URL is downloaded
        // without a page referer.
        if (match.needsPageFetch()) {
          String media = extractFromPage(client, url, match);
          if (media != null) {
            pageUrl = url;
            url = media;
          }
        }
      }
      download(client, result, url, pageUrl);
      // HTML が返ってきたときは、その中の画像をもう一度取りに行く
      if (!isCancelled() && result.type == 5 && !redirect.redirected) {
        String str = extractImgSrc(this.destFile);
        if (str != null) {
          // A relative src is resolved against the final URL recorded by the interceptor, or
          // against the requested URL if none was recorded, and that base is sent as the Referer.
          // The second download overwrites both destFile and result.
          URI uri = URI.create(redirect.lastUrl != null ? redirect.lastUrl : url);
          String src = uri.resolve(str).toString();
          download(client, result, src, uri.toString());
        }
      }
      // Statuses below 100, meaning 0, 7, 8 or 10 as set by download, keep the size download
      // chose. HTTP codes take the byte length of destFile on disk.
      if (result.status >= 100)
        result.size = (int)this.destFile.length();
      return result;
    } catch (IllegalStateException e) {
      return e;
    } catch (IllegalArgumentException e) {
      return e;
    } catch (OutOfMemoryError e) {
      return e;
    } catch (IOException e) {
      return e;
    } catch (NullPointerException e) {
      return e;
    }
  }

  // img タグがちょうど 1 つのときだけ、その src を返す
  private static String extractImgSrc(File file) {
    // Scans only what StreamUtils.readString returns for a limit of 2048. Any exception, such as a
    // missing file or a read error, gives null.
    try (InputStream stream = new FileInputStream(file)) {
      String content = StreamUtils.readString(stream, 2048);
      java.util.regex.Pattern imgPattern = Pattern.compile("<img.*?src=\"(.*?)\"");
      Matcher m = imgPattern.matcher(content);
      String imgUrl = null;
      while (m.find()) {
        // A second match makes the result ambiguous and returns null: one img tag gives its src,
        // while zero or two tags give null.
        if (imgUrl != null)
          return null;
        imgUrl = m.group(1);
      }
      return imgUrl;
    } catch (Exception e) {
    }
    return null;
  }

  private boolean download(OkHttpClient client, DownloadResult result, String url, String refUrl) throws IOException, FileNotFoundException {
    int count = 0;
    // Square brackets are percent-encoded before the URL is passed to the request builder.
    url = url.replace("[", "%5B").replace("]", "%5D").replace("#.*", "");
    // An empty URL returns false with status 0, before any request is made.
    if (TextUtils.isEmpty(url)) {
      result.status = 0;
      return false;
    }

    Request.Builder requestBuilder = new Request.Builder().url(url);

    if (refUrl != null) {
      requestBuilder.header("Referer", refUrl);
    } else {
      // 特定のホストには URL から作ったリファラを付ける
      String[] mediaHosts = DownloadTask.refererHosts;
      // For each listed host found in the URL, the Referer is the URL with its query and last path
      // segment removed: a URL ending /dir/pic.jpg?x=1 gives the same URL ending /dir.
      for (String host : mediaHosts) {
        String str4;
        if (url.contains(host)) {
          count = url.indexOf('?');
          if (count != -1) {
            str4 = url.substring(0, count);
          } else {
            str4 = url;
          }
          count = str4.lastIndexOf('/');
          if (count != -1) {
            str4 = str4.substring(0, count);
          }
          requestBuilder.header("Referer", str4);
        }
      }
    }
    String userAgent = this.userAgent;
    requestBuilder.header("User-Agent", userAgent);
    Request request = requestBuilder.build();

    Call httpRequest = client.newCall(request);
    // Kept so that cancelRequest can abort the call, and cleared once execute returns normally.
    this.activeCall = httpRequest;

    try (Response response = httpRequest.execute()) {
      this.activeCall = null;
      result.status = response.code();
      // 4xx and 5xx responses return false, keep the HTTP code as the status and write nothing to
      // destFile.
      if (result.status / 100 == 4) {
        return false;
      }
      if (result.status / 100 == 5) {
        return false;
      }

      ResponseBody body = response.body();
      if (body == null) {
        return false;
      }

      MediaType contentType = body.contentType();
      // For URLs that FastParser supports, an image content type here sets status 10 and returns
      // before any file is written. Since 10 is below 100, performDownload does not recompute the
      // size.
      if (FastParser.isSupported(url) && contentType != null && contentType.toString().startsWith("image/")) {
        result.status = 10;
        return false;
      }

      this.contentLength = body.contentLength();
      byte[] signature = new byte[16];
      byte[] buffer = new byte[8192];
      this.bytesWritten = 0;

      // The subclass adds every written byte count to bytesWritten for progress. Opening the
      // stream creates or truncates destFile even when the size check then skips the body.
      try (FileOutputStream out = new FileOutputStream(this.destFile) {
        @Override
        public final void write(byte[] buff, int off, int cnt) throws IOException {
          super.write(buff, off, cnt);
          bytesWritten += cnt;
        }
      }) {
        boolean tooBig = false;
        DownloadTask downloadTask = this;

        // Unless skipSizeCheck is set, an unknown length (-1) with SKIP_UNKNOWN_SIZE gives status
        // 8 and size -1, and a length above a positive MAX_FILE_SIZE gives status 7 with that
        // length. For example, a maximum of 1000 and a length of 1500 give status 7 and size 1500;
        // a maximum of 0 or less disables the limit.
        if (!downloadTask.skipSizeCheck) {

          if (contentLength < 0L && Prefs.getBooleanPref(Prefs.SKIP_UNKNOWN_SIZE)) {
            result.status = 8;
            result.size = -1;
            tooBig = true;
          } else {
            if (contentLength > Prefs.getIntPref(Prefs.MAX_FILE_SIZE) && Prefs.getIntPref(Prefs.MAX_FILE_SIZE) > 0) {
              result.status = 7;
              result.size = (int) contentLength;
              tooBig = true;
            }
          }
        }
        if (!tooBig) {
          int bytesForSignature = 0;
          try (InputStream input = MyHttpUtils.openBodyStream(response, null)) {
            for (; ; ) {
              // read returns -1 at end of stream; a 0 is treated as the end as well.
              int bytesNum = input.read(buffer);
              if (bytesNum <= 0) {
                break;
              }

              // Checked once per chunk, so cancellation stops the transfer within one buffer and
              // leaves the partial file in place.
              boolean downloadAborted = isCancelled();
              if (downloadAborted) {
                httpRequest.cancel();
                break;
              }
              // Copies leading bytes until 16 are gathered: chunks of 10 and then 8 bytes copy 10
              // and then 6. If the body is shorter than 16 bytes, the rest of the buffer stays 0.
              if (bytesForSignature < 16) {
                System.arraycopy(buffer, 0, signature, bytesForSignature, Math.min(16 - bytesForSignature, bytesNum));
                bytesForSignature += bytesNum;
              }
              out.write(buffer, 0, bytesNum);
            }
          }
        }

        // A skipped body is typed 5, the type performDownload checks before its img-src pass; that
        // pass then finds no img in the empty file.
        if (tooBig) {
          result.type = 5;
        } else {
          // 先頭バイトから画像形式を判定する
          int type = 0;
          byte[] sig = DownloadTask.gifSignature;
          if (DownloadTask.hasPrefix(signature, sig, sig.length)) {
            type = 3;
          } else {
            sig = DownloadTask.jpegSignature;
            if (hasPrefix(signature, sig, sig.length)) {
              type = 2;
            } else {
              sig = DownloadTask.pngSignature;
              if (hasPrefix(signature, sig, sig.length)) {
                type = 4;
              } else if (signature[0] == 82 && signature[1] == 73 && signature[2] == 70 && signature[3] == 70 && signature[8] == 87 && signature[9] == 69 && signature[10] == 66 && signature[11] == 80) {
                type = 8;
              }
            }
          }

          result.type = type;
          if (result.type == 3 && ImageUtils.isAnimated(this.destFile)) {
            result.type = 7;
          }
          // The leading bytes take precedence: only unrecognised content (type 0) falls back to
          // the Content-Type header and becomes type 5 when that header starts with text.
          if (result.type == 0 && contentType != null && contentType.toString().startsWith("text")) {
            result.type = 5;
          }
        }
      }

      File file = this.destFile;
      int type = result.type;
      // Image types 2, 3, 4, 7 and 8 get a difference hash, cached in ihashCache by row id and
      // written to the ihash column of the file table. A hash of 0 is stored when decoding fails.
      if (type == 2 || type == 3 || type == 4 || type == 7 || type == 8) {
        long hash = computeDifferenceHash(file);
        DownloadDatabase holder = this.holder;
        long id = this.rowId;
        holder.ihashCache.put(id, hash);
        ContentValues values = new ContentValues();
        values.put("ihash", Long.valueOf(hash));

        holder.database.update("file", values, "_id=?", new String[] { String.valueOf(id) });
      }
      return true;
    }
  }

  /**
   * Scales the image to 9x8 and turns each pixel into gray using weights 0.299, 0.587 and 0.114.
   * For each of the 8 rows it compares the 8 neighbouring pairs from left to right, shifting in a
   * 1 when the right pixel is brighter, which gives 64 bits with the first row's first pair in the
   * top bit. A row with grays 10, 20, 20, 5 starts with bits 1, 0, 0. A flat image and a decode or
   * scaling failure both give 0.
   */
  private static long computeDifferenceHash(File file) {
    Bitmap src = BitmapFactory.decodeFile(file.getPath());
    if (src == null)
      return 0L;
    try
    {
      Bitmap bitmap = Bitmap.createScaledBitmap(src, 9, 8, true);
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int pixelsNumber = width * height;
      int[] pixels = new int[pixelsNumber];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      int[] grayPixels = new int[pixelsNumber];
      for (int i = 0; i < pixelsNumber; i++) {
        int pixel = pixels[i];
        double dr = (double) (pixel >> 16 & 0xFF);
        double dg = (double) (pixel >> 8 & 0xFF);
        double db = (double) (pixel & 0xFF);
        grayPixels[i] = ((int)(0.299D * dr + 0.587D * dg + 0.114D * db));
      }
      // The scaled copy is recycled once its pixels are read; src is recycled in finally on every
      // path after a successful decode.
      bitmap.recycle();
      long hash = 0;
      for (int i = 0; i < 8; i++)
      {
        int offset = i * 9;
        for (int j = offset + 1; j < offset + 9; j++) {
          hash <<= 1;
          if (grayPixels[(j - 1)] < grayPixels[j])
            hash |= 1L;
        }
      }
      return hash;
    }
    catch (Exception e)
    {
      if (AppConfig.crashlyticsEnabled)
        FirebaseCrashlytics.getInstance().recordException(e);
    }
    catch (Error e)
    {
      if (AppConfig.crashlyticsEnabled)
        FirebaseCrashlytics.getInstance().recordException(e);
    } finally {
      src.recycle();
    }
    return 0L;
  }

  /**
   * Compares the first size bytes. Callers pass prefix.length, at most 8, which fits within the
   * 16-byte signature buffer.
   */
  private static boolean hasPrefix(byte[] data, byte[] prefix, int size) {
    for (int i = 0; i < size; i++)
      if (data[i] != prefix[i])
        return false;
    return true;
  }

  /**
   * Fetches the page through the client, including the interceptor added by reflection, and
   * decodes it with the rule's charset. It returns the first match of the rule's mediaPattern, or
   * null when there is no pattern, a needed group is missing, nothing matches or reading fails. No
   * Referer or User-Agent header is set here.
   */
  private static String extractFromPage(OkHttpClient client, String url, FastParser.Match parser)
    throws IOException
  {
    String result;

    url = url.replace("[", "%5B").replace("]", "%5D").replace("#.*", "");
    Request.Builder requestBuilder = new Request.Builder().url(url);
    Request request = requestBuilder.build();
    Call httpRequest = client.newCall(request);

    try (Response httpResponse = httpRequest.execute()) {
      StringBuilder sb = new StringBuilder();
      char[] buffer = new char[4096];
      try (InputStreamReader input = new InputStreamReader(MyHttpUtils.openBodyStream(httpResponse, null), parser.rule.charset)) {
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
          sb.append(buffer, 0, bytesRead);
        }

        result = null;
        String pattern = parser.rule.mediaPattern;
        if (pattern != null) {
          // $0〜$9 を URL のマッチ結果で置き換える
          boolean allGroupsFound = true;
          // Replaces $0 up to $9, limited by the URL matcher's groupCount, in ascending order. For
          // example, a pattern containing $1 with group 1 equal to 123 ends up containing 123. The
          // captured text is inserted as is, so it takes part in the regular expression.
          for (int i = 0; i < 10 && i <= parser.matcher.groupCount(); i++) {
            String str1 = parser.matcher.group(i);
            if (str1 == null) {
              allGroupsFound = false;
              break;
            }
            pattern = pattern.replace("$" + i, str1);
          }

          if (allGroupsFound) {
            // Flag 2 is Pattern.CASE_INSENSITIVE. The result is the first capture group when the
            // pattern has one, otherwise the whole match.
            Matcher m = Pattern.compile(pattern, 2).matcher(sb);
            if (m.find()) {
              String str1;
              if (m.groupCount() > 0) {
                str1 = m.group(1);
              } else {
                str1 = m.group();
              }
              result = str1;
            }
          }
        }
      } catch (IOException e) {
        result = null;
      }
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * The interceptor fills this in during a call, and performDownload reads it after download
   * returns.
   */
  static final class RedirectInfo {
    public String lastUrl;
    public boolean redirected;

    RedirectInfo() {
    }
  }
}
