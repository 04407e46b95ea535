/*
 * Groups the IOException subtypes raised when talking to a board server, so a caller can choose
 * what to do by catching the type rather than parsing the message. Each one builds its message
 * from its constructor arguments, and some also keep the status code, target URL or new board as
 * fields.
 */
package o;

import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * 掲示板との通信で起きるエラー。
 */
public final class BBSErrors {
    /**
     * The private constructor stops the holder from being instantiated; only its nested classes
     * are used.
     */
    private BBSErrors() {
    }

    /** サーバーが成功以外の HTTP ステータスを返した */
    public static class HttpErrorException extends IOException {
        public final int code;
        public final String url;

        public HttpErrorException(int code, String url) {
            // The message reads "HTTP <code> <url>", so a 503 gives "HTTP 503 " followed by the
            // URL. Code and URL are also kept as fields, so handlers need not parse the message.
            super("HTTP " + code + " " + url);
            this.code = code;
            this.url = url;
        }
    }

    /** 板が別のサーバーへ移転した。next は移転先の板 */
    public static class BoardMovedException extends IOException {
        public final BBSUrlInfo next;

        public BoardMovedException(BBSUrlInfo next) {
            // next must not be null, because the message calls its getBoardUrl() before the field
            // is set.
            super("板が移転しました: " + next.getBoardUrl());
            this.next = next;
        }
    }
    /** 差分の取得が合わなかった (416)。全体を取り直す */
    public static class RetryRequired extends IOException {
        public RetryRequired(String url) {
            super("再取得が必要です: " + url);
        }
    }

    /** スレッドが板から消えた (404)。過去ログから取る */
    public static class AlternateSource extends IOException {
        public AlternateSource(String url) {
            super("スレッドが見つかりません: " + url);
        }
    }

    /** スレッドが別の URL へ転送された。url は転送先 */
    public static class Moved extends IOException {
        public final String url;

        public Moved(String url) {
            super("転送されました: " + url);
            this.url = url;
        }
    }

    /** サーバーに届かない、またはサーバー側のエラー (5xx) */
    public static class Unavailable extends IOException {
        public Unavailable(String message) {
            super(message);
        }
    }

    /** そのほかの取得の失敗 */
    public static class Failed extends IOException {
        public final int code;

        public Failed(int code, String url) {
            // Unlike HttpErrorException, the URL goes only into the message; only the code is kept
            // as a field.
            super("HTTP " + code + " " + url);
            this.code = code;
        }
    }

    /** 代わりの取得先からも取れなかった */
    public static class FallbackFailed extends IOException {
        public FallbackFailed(String message) {
            super(message);
        }
    }
}
