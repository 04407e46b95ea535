/*
 * Lists favourite thread titles that loosely match any exclude-list entry, as newline-separated
 * text for a progress-dialog callback. Both sides are normalised with one TextConverter before
 * comparison. When the exclude list is empty or nothing matches, the same fixed Japanese message
 * is returned.
 */
package jp.lorvavan.a2chMate.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import o.DatabaseProvider;
import o.ThreadRecord;
import o.ExcludeListStore;
import core.TextConverter;
import core.TextUtil;

public class GetFavoriteExcludeListTask
        extends ProgressDialogTask {

    public GetFavoriteExcludeListTask(Context context, String message,
            MyAsyncTask.TaskCallbacks<Object> callback) {
        super(context, message, callback);
    }

    @Override
    public final Object doInBackground(Object... params) {
        Context context = this.context;
        TextConverter norm = new TextConverter();
        ArrayList<String> excludeList = new ArrayList<String>();

        // 除外リスト
        ExcludeListStore.create(context);
        for (String text : ExcludeListStore.load()) {
            text = TextUtil.normalizeTitle(norm, text);
            // Duplicates are checked after normalisation, so entries that normalise to the same
            // text count once.
            if (excludeList.indexOf(text) == -1) {
                excludeList.add(text);
            }
        }

        if (excludeList.size() == 0) {
            return "除外リストに一致するスレは見つかりませんでした。\n" +
                    "除外リストにはスレのタイトルを改行区切りで複数指定できます。" +
                    "\n";
        }

        StringBuilder result = new StringBuilder();
        // Favorites are the bookmark rows with a level (flag) above 0.
        Iterator iterator = DatabaseProvider.getRemoteSource().queryList(
                ThreadRecord.MAPPER, "flag>?", new String[]{"0"}, null).iterator();

        while (iterator.hasNext()) {
            ThreadRecord e = (ThreadRecord) iterator.next();
            String normalizedFavTitle = TextUtil.normalizeTitle(norm, e.title);
            for (String exclude : excludeList) {
                if (TextUtil.looselyMatches(normalizedFavTitle, exclude)) {
                    // The original title is appended once per matching exclude entry, so a title
                    // that matches two entries appears twice.
                    result.append(e.title).append("\n");
                }
            }
        }

        if (result.length() == 0) {
            return "除外リストに一致するスレは見つかりませんでした。\n" +
                    "除外リストにはスレのタイトルを改行区切りで複数指定できます。" +
                    "\n";
        }

        return result.toString();
    }
}
