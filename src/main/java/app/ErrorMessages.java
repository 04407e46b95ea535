/*
 * Turns exceptions into user-facing error text. getErrorMessage first asks getNetworkErrorMessage,
 * which checks connectivity and a few network exception types. Only when that returns null does it
 * fall through to checks on application exception types and then on the lowercased exception text.
 * describe and getMessage return exactly the same result as getErrorMessage.
 */
package app;

import jp.lorvavan.a2chMate.R;
import o.ErrorTypes;
import o.LifecycleAwareBase;

import android.content.ActivityNotFoundException;
import android.content.Context;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

public final class ErrorMessages {

    /**
     * ネットワーク系のエラーメッセージを返す。該当しなければ null。
     */
    public static String getNetworkErrorMessage(Context ctx, Throwable ex) {
        String msg = null;

        LifecycleAwareBase nri = LifecycleAwareBase.getInstance(ctx);
        // Connectivity is checked before the exception type, so while the device is offline every
        // exception maps to the not-connected message.
        if (!nri.isConnected()) {
            msg = "ネットワークに接続していないか、ネットワークの圏外です";

        } else if (ex instanceof ActivityNotFoundException) {
            msg = "Activityが起動できません。アプリがインストールされていません";
            msg += "\n" + ex.getMessage();

        } else if (ex instanceof UnknownHostException) {
            // The unknown host, taken from the exception message, is formatted into a string
            // resource.
            msg = ctx.getString(R.string.net_error_unknown_host_format, ex.getMessage());

        } else if (ex instanceof SocketTimeoutException) {
            msg = "タイムアウトが発生しました。サーバーの応答が遅すぎます";
        }

        return msg;
    }

    /** 例外から表示用のエラーメッセージを作る。 */
    public static String getErrorMessage(Context ctx, Throwable ex) {

        if (ctx == null) {
            return "?";
        }

        // Network text takes priority; all the type and text checks below run only when it is
        // null.
        String msg = getNetworkErrorMessage(ctx, ex);
        if (msg != null) {
            return msg;
        }

        if (ex instanceof ErrorTypes.Failure) {
            msg = ex.getMessage();

        } else if (ex instanceof MessageException) {
            MessageException mex = (MessageException) ex;
            // A nonzero messageId wins over the message text; with an id of 0, a null message
            // becomes the string "null".
            if (mex.messageId != 0) {
                msg = ctx.getString(mex.messageId);
            } else {
                msg = String.valueOf(ex.getMessage());
            }

        } else if (ex.getClass().getName().startsWith("jp.example.")) {
            if (ex.getMessage() == null) {
                msg = ex.getClass().getName();
            } else {
                msg = ex.getMessage();
            }

        } else {
            final String defaultMsg = ex.getMessage();

            // Locale.ENGLISH keeps the lowercasing independent of the device language, so the
            // English substrings still match. For example, an IOException mentioning "No space
            // left on device" gets the storage advice, a newline, and then its own message.
            String exStr = ex.toString().toLowerCase(Locale.ENGLISH);

            // 書き込み権限がない、または読み取り専用
            if (exStr.contains("permission denied")
                    || exStr.contains("read-only")) {
                msg = "ファイルへのアクセス権限ないか、対象のディレクトリが読み取り専用に設定されています。端末を再起動すると問題が解決する可能性があります。\n"
                        + defaultMsg;

            } else if (exStr.contains("no space left on device")) {
                msg = "SDカードまたは内部ストレージの容量が不足しています。空き容量を確認してください。\n"
                        + defaultMsg;

            } else {
                // This result can be null when the exception has no message.
                msg = defaultMsg;
            }
        }

        return msg;
    }

    public static String describe(Context ctx, Throwable ex) {
        return getErrorMessage(ctx, ex);
    }

    public static String getMessage(Context ctx, Throwable ex) {
        return getErrorMessage(ctx, ex);
    }
}
