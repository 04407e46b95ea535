/*
 * Holds the thread list screen's state, read from the SavedStateHandle that carries the screen's
 * Intent arguments. Each MutableLiveData here is tied to the handle under its key, so a value set
 * on it goes back into the handle and returns after the process is recreated. query and sourceUrl
 * are read once in the constructor and are never written back. The constructor has to clear a
 * String under "" before it ties boardId to that key.
 */
package o;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * スレッド一覧画面 (ThreadListFragment) の状態。
 * 値は画面を開いた Intent の引数 (SavedStateHandle) から取り、保存・復元される。
 * "" は板ID (BoardID)、"_data" は板のURL。
 */
public final class ThreadListViewModel extends ViewModel {
    /** 板ID。板一覧に登録された板はこちらから解決する */
    public final MutableLiveData<BBSUrlInfo.BoardID> boardId;
    /** 板のURL。板IDで解決できないときに使う */
    public final MutableLiveData<String> boardUrl;
    /** 一覧の種類。1 は検索結果（並べ替え・新規スレ作成なし） */
    public final MutableLiveData<Integer> listType;
    /** 一覧の種類が 1 のときの検索語 */
    public final String query;
    /** 一覧の種類が 1 のときの検索元スレッドのURL */
    public final String sourceUrl;
    /** 一度読み込んだら true。次に表示するときは再読み込みする */
    public final MutableLiveData<Boolean> loaded;
    /** 板の移転先。移転の確認ダイアログの結果を待つ間だけ入る */
    public final MutableLiveData<BBSUrlInfo> movedBoard;
    /** 次スレを探す（書き込みからスレ立てた後）なら true */
    public final MutableLiveData<Boolean> findNextThread;
    /** 表示中の板の再読み込みが求められたら true（並べ替えが古ければやり直す） */
    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>();

    public ThreadListViewModel(SavedStateHandle state) {
        // 似たスレ検索 (MateApplication.openMailWithBundle) は板のURLも隠しキー "" に入れる。板は "_data" のURLから分かる
        if (state.get("") instanceof String) state.remove("");
        boardId = state.getLiveData("");
        boardUrl = state.getLiveData("_data");
        listType = state.getLiveData("actMode");
        query = state.get("android.intent.extra.SUBJECT");
        sourceUrl = state.get("sourceUrl");
        // The FALSE default is stored only when the key is absent, so a restored true is kept.
        loaded = state.getLiveData("loaded", Boolean.FALSE);
        movedBoard = state.getLiveData("movedBoard");
        findNextThread = state.getLiveData("findNextThread", Boolean.FALSE);
    }
}
