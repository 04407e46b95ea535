/*
 * Mutable holder for one download's id, URL, type, extension, state, status code, size and image
 * hash; toString turns the state and status code into readable text through
 * DownloadDatabase.FileColumns.
 */
package o;

/**
 * ダウンロードファイルの情報
 *
 */
public final class DownloadInfo
{
    /**
     * ファイルID
     */
    public long fileId;
    /**
     * データ形式
     */
    public int type;
    /**
     * 拡張子
     */
    public String extension;
    /**
     * URL
     */
    public String url;
    /**
     * 状態
     */
    public int state;
    /**
     * ステータスコード
     */
    public int statusCode;
    /**
     * サイズ
     */
    public int size;
    /**
     * imagehash
     */
    public long iHash;

    @Override
    public String toString()
    {
        // For example, state 2 and statusCode 404 print as "state:DOWNLOADING" and "statusCode:404
        // 削除されています"; url is not printed.
        return "{" +
                "id:" + fileId +
                ", type:" + type +
                ", extension:" + extension +
                ", state:" + DownloadDatabase.FileColumns.getStateName( state ) +
                ", statusCode:" + DownloadDatabase.FileColumns.getStatusMessage( statusCode ) +
                ", size:" + size +
                ", iHash:" + iHash +
                "}";
    }
}
