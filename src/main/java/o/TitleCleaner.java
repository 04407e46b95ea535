package o;

import jp.lorvavan.a2chMate.data.BBSThread;

/**
 * スレッドタイトルを末尾の「[...★]」タグとそれ以外に分ける。
 * parse の結果は name / range に入る。インスタンスを共有するときは呼び出し側で同期すること。
 */
public final class TitleCleaner {
    /** タグを除いたタイトル */
    public String name;
    /** 末尾のタグ（「[」から「★]」まで）。無ければ null */
    public String range;

    public final void parse(String title) {
        int pos = BBSThread.findStarTagStart(title);
        if (pos == -1) {
            name = title;
            range = null;
        } else {
            name = title.substring(0, pos);
            range = title.substring(pos + 1);
        }
    }
}
