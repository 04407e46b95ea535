/*
 * Rebuilds the board list from every enabled board menu, or from a single menu when a menu id is
 * given as input. updateBoards gathers menu sources from the registered sites and from user-added
 * menu URLs, and narrows them to the requested one. It downloads each source through the shared
 * HTTP loader and passes the text to fetchBoardList, whose loader callbacks collect boards before
 * saving them to the store. Added and updated counts from each save are summed into one "message"
 * output, and doWork records its thread so onStopped can interrupt a download in progress.
 */
package jp.lorvavan.a2chMate.bbs;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.ErrorTypes;
import o.BoardSite;
import o.BoardSiteList;
import o.BoardRecord;
import o.MateApplication;
import o.SearchEngine;
import o.DatabaseProvider;
import app.ErrorMessages;
import o.HtmlMenuFetcher;
import app.BoardMenuParser;
import o.MateApplication;
import app.BoardMenuLoader;
import o.MenuUrlResolver;
import o.ScanResult;

public class BBSMenuUpdateWork extends Worker {

    /**
     * Compiled once in the static initializer, it matches a single path segment such as "/news/"
     * in any letter case. It is handed to the HTML menu parser for user-added menus that are not
     * JSON.
     */
    public static Pattern boardPathPattern;

    private String menuId;

    /**
     * Set in doWork so that onStopped can interrupt the thread doing blocking network and database
     * work.
     */
    private Thread workThread;

    public static ListenableFuture<List<WorkInfo>> getWorkInfosByMenu(Context context, String menuId) {
        // The unique work name is "w:bbsmenu:" plus the menu id, with null mapped to empty, so the
        // all-menus job and each single-menu job are tracked separately.
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork("w:bbsmenu:" + (menuId == null ? "" : menuId));
    }

    public BBSMenuUpdateWork(Context context, WorkerParameters params) {
        super(context, params);

        Object o = params.getInputData().getKeyValueMap().get("menuId");
        this.menuId = (o instanceof String) ? (String) o : null;
    }

    @Override
    public Result doWork() {
        workThread = Thread.currentThread();

        var nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        return updateBoards(menuId);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        if (workThread != null) {
            workThread.interrupt();
        }
    }

    private Result updateBoards(String menuId) {
        Context context = getApplicationContext();
        BoardSiteList data = MateApplication.getBoardMenuRegistry();
        int added = 0;
        int updated = 0;
        ArrayList<MenuSource> sources = new ArrayList<>();
        MenuSource dat2chMenu = null;
        MenuSource alternativeMenu = null;
        for (BoardSite spec : data) {
            // A site is used only when its enable preference is true and it has a URL; the
            // preference falls back to the site's own default.
            if (spec.prefs.getBoolean(spec.key("enable"), spec.defaultEnabled)) {
                if (TextUtils.isEmpty(spec.url)) continue;

                BoardMenuLoader click = spec.createFetcher();
                MenuSource source = new MenuSource(spec.url, click);
                sources.add(source);

                // 追加BBSMENUがあるときは2ch.netのBBSMENUを使わない
                if (TextUtils.equals(spec.id, "2ch_net")) {
                    dat2chMenu = source;
                }

                // 対象は1つだけの可能性
                if (TextUtils.equals(spec.id, menuId)) {
                    alternativeMenu = source;
                }
            }
        }
        // 追加板取得
        var urls = Prefs.getBbsMenuUrls();
        MenuSource customMenu = null;
        for (String url : urls) {
            // Any user-added menu removes the 2ch_net source; after the first pass the remove
            // finds nothing and changes nothing.
            if (dat2chMenu != null) {
                sources.remove(dat2chMenu);
            }

            // The resolved URL, not the raw one, is fetched and chooses the parser: a ".json"
            // suffix selects the JSON parser, and anything else the HTML line parser.
            String bbsmenuUrl = MenuUrlResolver.resolve(url);

            BoardMenuLoader click;
            if (bbsmenuUrl.endsWith(".json")) {
                click = new BoardMenuParser(null);
            } else {
                click = new HtmlMenuFetcher(null, HtmlMenuFetcher.LINE_PATTERN, boardPathPattern, null, false);
            }

            MenuSource source = new MenuSource(bbsmenuUrl, click);
            sources.add(source);


            // Matching uses the URL as stored in preferences, so a menu id equal to the unresolved
            // URL selects this source.
            if (TextUtils.equals(url, menuId)) {
                customMenu = source;
            }
        }

        // With a menu id, the list shrinks to the one matching source, and a custom match is
        // checked second so it wins. If the match was the 2ch_net source already removed above,
        // contains fails and every remaining source is scanned; for example, menuId "2ch_net" with
        // one custom URL scans the custom menu and the other enabled sites.
        if (!TextUtils.isEmpty(menuId)) {
            if (alternativeMenu != null && sources.contains(alternativeMenu)) {
                sources.clear();
                sources.add(alternativeMenu);
            }
            if (customMenu != null && sources.contains(customMenu)) {
                sources.clear();
                sources.add(customMenu);
            }
        }

        StringBuilder errList = new StringBuilder();

        // Only a null menu id fails here; an empty id with no sources skips the loop and ends with
        // the nothing-added message.
        if (menuId == null && sources.size() == 0) {
            String message = "BBSMENUが設定されていません";
            errList.append(message);
            var data1 = new Data.Builder().putString("message", message).build();
            return Result.failure(data1);
        }

        // 一括処理
        SearchEngine loader = MateApplication.getFullscreenAd();
        for (MenuSource source : sources) {
            try {
                String url = source.url;
                BoardMenuLoader click = source.click;

                String charsetName = null;
                // charsetName is always null here, so charset stays null and the loader is asked
                // for the body with no charset name.
                Charset charset = TextUtils.isEmpty(charsetName) ? null : Charset.forName(charsetName);
                String content = loader.get(url, charsetName);
                ScanResult scanResult = fetchBoardList(url, content, click);

                added += scanResult.addedCount;
                updated += scanResult.updatedCount;
            } catch (Exception e) {
                String errMessage = context.getString(R.string.board_menu_update_error_scan, source.url,
                        ErrorMessages.getErrorMessage(context, e));
                errList.append(errMessage);

                // With several sources, a failure is only recorded and the loop moves on; with a
                // single source, the failure is returned at once with that source's message.
                if (sources.size() == 1) {
                    var err = new Data.Builder().putString("message", errMessage).build();
                    return Result.failure(err);
                }
            }
        }

        // Any added board reports success with the added count even if other sources failed;
        // otherwise the updated count, then the collected errors as failure. Example: added 0,
        // updated 4 and one error gives success reporting 4 updates.
        if (added > 0) {
            String message = context.getString(R.string.board_menu_update_done2, added);
            var result = new Data.Builder().putString("message", message).build();
            return Result.success(result);
        } else if (updated > 0) {
            String message = context.getString(R.string.board_menu_update_done3, updated);
            var result = new Data.Builder().putString("message", message).build();
            return Result.success(result);
        } else if (errList.length() > 0) {
            String message = errList.toString();
            var result = new Data.Builder().putString("message", message).build();
            return Result.failure(result);
        } else {
            String message = "板は一つも追加・更新されませんでした。";
            var result = new Data.Builder().putString("message", message).build();
            return Result.success(result);
        }
    }

    private ScanResult fetchBoardList(String menuUrl,
                                   String content, BoardMenuLoader click) throws ErrorTypes.Failure {
        // Keyed by board id string in insertion order, so a board listed under several categories
        // becomes one record and boards keep menu order.
        var boardResult = new LinkedHashMap<String, BoardRecord>();

        try {
            click.send(menuUrl, content, new BoardMenuLoader.Listener() {
                // count is the position of each accepted entry, duplicates included, and becomes
                // the new record's first constructor argument. category holds the latest value
                // passed to onError and tags every board that follows.
                int count = 0;
                String category = null;

                @Override
                public void onError(String category) {
                    this.category = category;
                }

                @Override
                public void onResult(String url, String title) {
                    var bbsUrl = BBSUrlInfo.parse(url);
                    if (bbsUrl == null) return;

                    BBSUrlInfo.BoardID b = bbsUrl.getBoardId();

                    // A board seen again keeps its first record and gets the current category
                    // appended to its categories array.
                    var existing = boardResult.get(b.toString());
                    if (existing == null) {
                        boardResult.put(b.toString(), new BoardRecord(count,
                                bbsUrl.server, b.toString(), title, category != null ?
                                new String[] {category} : null, (byte) -1, null, 0L));
                    } else {
                        String lastCategory = category;
                        String[] arr = existing.categories;
                        int len = arr.length;
                        String[] newArr = new String[len + 1];
                        System.arraycopy(arr, 0, newArr, 0, len);
                        newArr[len] = lastCategory;
                        existing.categories = newArr;
                    }
                    count++;
                }
            });

            var data = DatabaseProvider.getStore();
            // The collected boards are saved before the size check, so a menu yielding fewer than
            // two boards is still written and then reported as a failure.
            ScanResult result = data.saveBoards(new ArrayList<BoardRecord>(boardResult.values()));

            if (boardResult.size() < 2) {
                throw new ErrorTypes.Failure(menuUrl + "\nから板一覧が見つかりませんでした。URLが間違っている可能性があります");
            }

            return result;
        } catch (BoardMenuLoader.FormatException | IOException e) {
            // Parser and I/O errors are rethrown as Failure with the same message, which
            // updateBoards turns into a per-source error line.
            throw new ErrorTypes.Failure(e.getMessage());
        }
    }

    /**
     * Pairs a menu URL with the loader that parses it; equality is by identity, which the remove
     * and contains calls in updateBoards rely on.
     */
    public static final class MenuSource {
        final String url;
        final BoardMenuLoader click;
        private String title;

        public MenuSource(String url, BoardMenuLoader click) {
            this.url = url;
            this.click = click;
            this.title = null;
        }
    }

    static {
        boardPathPattern = Pattern.compile("/[a-z0-9]+/", Pattern.CASE_INSENSITIVE);
    }
}
