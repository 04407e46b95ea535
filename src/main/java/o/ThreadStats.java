package o;

/**
 * スレッド一覧の一行: subject.txt の項目 (source) と、その板で前に見たときの状態。
 * ThreadComparators で並べ、ThreadFilters で絞り込む。
 */
public final class ThreadStats {
    /** subject.txt の項目（表示順・スレッドキー・タイトル・レス数） */
    public final SubjectTxtItem source;
    /** 今のレス数 */
    public int sourceLength;
    /** 前に見たときのレス数。新着数は sourceLength - byteCount */
    public int byteCount;
    /** 前に見たときの記録が無ければ -1、あれば 0 以上（値が大きいほど上に並ぶ） */
    public byte bitCount = -1;
    /** 記録の行ID。記録が無ければ -1 */
    public long bits = -1L;

    public ThreadStats(SubjectTxtItem source) {
        this.source = source;
        this.sourceLength = source.count;
    }
}
