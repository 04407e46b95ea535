/*
 * Holds the application context and defines the IOException subclasses that report thread-loading
 * failures, each carrying a fixed or formatted message plus its own details. Every subclass
 * extends BaseException, so callers can catch them together and then check the concrete type, such
 * as a dropped thread, a moved server or an archived log.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;

import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public class ThreadErrors {
    public final Context appContext;

    public ThreadErrors(Context context) {
        // Only the application context is kept, so an activity passed in is not held past its
        // lifetime.
        this.appContext = context.getApplicationContext();
    }

    public static class BaseException extends IOException {
        private static final long serialVersionUID = -5238149978106834686L;

        /**
         * Stays 0 unless the two-argument constructor sets it.
         */
        public int httpStatusCode;

        public BaseException(String s) {
            super(s);
        }

        public BaseException(String s, int httpStatusCode) {
            super(s);
            this.httpStatusCode = httpStatusCode;
        }
    }

    public static final class DatDroppedException extends BaseException {
        private static final long serialVersionUID = 5061454858807846604L;

        /**
         * Both statuses stay 0 with the context-only constructor; showSettingButton is false until
         * a caller sets it.
         */
        public int userStatus;
        public int threadStatus;
        public boolean showSettingButton;

        public DatDroppedException(Context context) {
            super("DAT落ち");
        }

        public DatDroppedException(Context context, int userStatus, int threadStatus) {
            super("DAT落ち");
            this.userStatus = userStatus;
            this.threadStatus = threadStatus;
        }
    }

    public static final class PastLogException extends BaseException {
        private static final long serialVersionUID = -1636487631793528234L;

        /**
         * The URL passed in; PastLogMissingException has the same message but carries no URL.
         */
        public String url;

        public PastLogException(Context context, String url) {
            super("過去ログ倉庫");
            this.url = url;
        }
    }

    public static final class PastLogMissingException extends BaseException {
        private static final long serialVersionUID = -1636487631793528234L;

        public PastLogMissingException(Context context) {
            super("過去ログ倉庫");
        }
    }

    /**
     * MessageException and ResponseException take the message as given, without a context.
     */
    public static final class MessageException extends BaseException {
        private static final long serialVersionUID = 3232194930431052530L;

        public MessageException(String message) {
            super(message);
        }
    }

    public static final class FormattedException extends BaseException {
        private static final long serialVersionUID = 8201951276068163275L;

        /**
         * The only subclass whose message uses the context: param1 is inserted into the
         * exception_formatted string resource.
         */
        public FormattedException(Context context, String param1) {
            super(context.getString(
                    R.string.exception_formatted,
                    param1));
        }
    }

    public static final class ResponseException extends BaseException {
        private static final long serialVersionUID = 5723747393937016668L;

        public ResponseException(String message) {
            super(message);
        }
    }

    public static final class AbonDetectedException extends BaseException {
        private static final long serialVersionUID = -4688207653468733571L;

        public AbonDetectedException(Context context) {
            super("あぼーん検出");
        }
    }

    public static final class ServerMovedException extends BaseException {
        private static final long serialVersionUID = 3231248911666599476L;

        /**
         * The BBSUrlInfo passed in as the moved-to location.
         */
        public BBSUrlInfo next;

        public ServerMovedException(Context context, BBSUrlInfo next) {
            super("サーバーの移転を検出");
            this.next = next;
        }
    }

    public static final class AbnormalThreadException extends BaseException {
        private static final long serialVersionUID = 7705760026394346070L;

        public AbnormalThreadException(Context context) {
            super("レスポンスが異常です。DAT落ちかもしれません");
        }
    }
}
