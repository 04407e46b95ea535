package o;

/**
 * 板一覧 (subject.txt) の取得時に板について付いてくる追加情報。
 * BBSThreadList.boardExtra の型で、値を設定・参照するコードはまだ無い。
 */
public final class BoardExtra {
}
