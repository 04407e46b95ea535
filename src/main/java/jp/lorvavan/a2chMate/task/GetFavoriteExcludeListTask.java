package jp.lorvavan.a2chMate.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import o.DatabaseHelper;
import common.FavoriteTable;
import common.NGListStore;
import common.TextMatcher;
import common.TextNormalizer;

public class GetFavoriteExcludeListTask
        extends ProgressDialogTask {

    public GetFavoriteExcludeListTask(Context context, String message,
            MyAsyncTask.ResultCallback<Object> callback) {
        super(context, message, callback);
    }

    @Override
    public final Object doInBackground(Object... params) {
        Context context = this.context;
        TextNormalizer norm = new TextNormalizer();
        ArrayList<String> excludeList = new ArrayList<String>();

        // 除外リスト
        NGListStore.Holder.load(context);
        for (String text : NGListStore.Holder.getTitles()) {
            text = TextMatcher.normalize(norm, text);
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
        Iterator iterator = DatabaseHelper.getInstance().query(
                FavoriteTable.Entry.TABLE_NAME, null, null, null).iterator();

        while (iterator.hasNext()) {
            FavoriteTable.Row e = (FavoriteTable.Entry) iterator.next();
            String normalizedFavTitle = TextMatcher.normalize(norm, e.text);
            for (String exclude : excludeList) {
                if (TextMatcher.matches(normalizedFavTitle, exclude)) {
                    result.append(e.text).append("\n");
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
