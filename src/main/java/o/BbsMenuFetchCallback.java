/*
 * Handles the result of fetching a board-menu URL. It parses the response text, counts the boards
 * it lists and posts a readable outcome to the shared BbsMenuUrlState. A success, an empty parse,
 * a parse exception and a task error each end as a single string on state.result. Values are
 * posted rather than set, so these callbacks can run on any thread.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import app.BoardMenuLoader;
import app.BoardMenuParser;
import app.ErrorMessages;

import android.app.Application;

import java.util.ArrayList;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.bbs.BBSMenuUpdateWork;

public final class BbsMenuFetchCallback extends TaskCallback {
    private String url;
    private BbsMenuUrlState state;

    public BbsMenuFetchCallback(BbsMenuUrlState state, String url) {
        super();
        this.state = state;
        this.url = url;
    }

    @Override
    public final void onResult(Object obj) {
        String str = (String) obj;
        BoardMenuLoader event = this.url.endsWith(".json") ? new BoardMenuParser(null) : new HtmlMenuFetcher(null, HtmlMenuFetcher.LINE_PATTERN, BBSMenuUpdateWork.boardPathPattern, null, false);
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = new ArrayList();
        try {
            // Only board names are kept and per-item errors are dropped, so a partly broken menu
            // still counts the boards that parsed.
            event.send(this.url, str, new BoardMenuLoader.Listener() {
                @Override
                public final void onResult(String url, String boardName) {
                    arrayList.add(boardName);
                }

                @Override
                public final void onError(String str) {
                }
            });
            // When no board is found, the fixed message is followed by the raw response, so the
            // user can see what the server returned.
            if (arrayList.size() == 0) {
                sb.append("板が一つも見つかりませんでした。");
                sb.append("\n\nレスポンス:\n");
                sb.append(str);
            } else {
                Application application = this.state.getApplication();
                sb.append(application.getString(R.string.bbsmenu_fetch_count_fmt, Integer.valueOf(arrayList.size())));
            }
        } catch (Exception e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("エラー: ");
            Application application3 = this.state.getApplication();
            sb2.append(ErrorMessages.getErrorMessage(application3, e));
            sb.append(sb2.toString());
        }
        this.state.result.postValue(sb.toString());
    }

    @Override
    public final void onError(Throwable th) {
        super.onError(th);
        MutableLiveData resultValue = this.state.result;
        Application application = this.state.getApplication();
        resultValue.postValue(ErrorMessages.getErrorMessage(application, th));
    }

    @Override
    public final void onStart() {
        // Sets the loading flag to false and clears the task handle held by the state.
        this.state.loading.postValue(Boolean.FALSE);
        this.state.task = null;
    }
}
