package o;

import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * 掲示板との通信で起きるエラー。
 */
public final class BBSErrors {
    private BBSErrors() {
    }

    /** サーバーが成功以外の HTTP ステータスを返した */
    public static class HttpErrorException extends IOException {
        public final int code;
        public final String url;

        public HttpErrorException(int code, String url) {
            super("HTTP " + code + " " + url);
            this.code = code;
            this.url = url;
        }
    }

    /** 板が別のサーバーへ移転した。next は移転先の板 */
    public static class BoardMovedException extends IOException {
        public final BBSUrlInfo next;

        public BoardMovedException(BBSUrlInfo next) {
            super("板が移転しました: " + next.getBoardUrl());
            this.next = next;
        }
    }
}
