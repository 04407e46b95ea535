/*
 * Shows toasts from any thread, and each new request first cancels the toast shown last. Several
 * public methods are aliases that turn a resource id, an error or plain text into a message and
 * end in showToast. The last toast is held through a static weak reference.
 */
package o;

import app.ErrorMessages;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastHelper {

  /**
   * Weak so the helper does not keep a dismissed toast and its context alive.
   */
  static WeakReference<Toast> lastToast;

  private static void cancelLastToast() {
    synchronized (ToastHelper.class) {
      if (lastToast != null) {
        Toast toast = lastToast.get();
        if (toast != null) {
          toast.cancel();
        }
      }
    }
  }

  public static void showResToast(final Context context,
                                  final int messageId,
                                  final int duration) {
    showToast(context, context.getString(messageId), duration);
  }

  public static void showErrorToast(final Context context,
                                    final Throwable e,
                                    final int duration) {
    showToast(context, ErrorMessages.getErrorMessage(context, e), duration);
  }

  public static void show(final Context context, final int messageId, final int duration) {
    showResToast(context, messageId, duration);
  }

  public static void show(final Context context, final CharSequence message, final int duration) {
    showToast(context, message, duration);
  }

  public static void showRes(final Context context, final int messageId, final int duration) {
    showResToast(context, messageId, duration);
  }

  public static void showError(final Context context, final Throwable e, final int duration) {
    showErrorToast(context, e, duration);
  }

  public static void showText(final Context context, final CharSequence message, final int duration) {
    showToast(context, message, duration);
  }

  public static void showToast(final Context context,
                               final CharSequence message,
                               final int duration) {

    // Cancelling comes before the null check, so a call with a null context still dismisses the
    // previous toast.
    cancelLastToast();

    if (context == null) {
      return;
    }

    // On the main thread the toast is created and shown directly; from other threads the same work
    // is posted to the main looper, because Toast needs a Looper thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      final Toast toast = Toast.makeText(context, message, duration);
      toast.show();
      lastToast = new WeakReference<>(toast);

    } else {
      new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
        public final void run() {
          Toast toast = Toast.makeText(context, message, duration);
          toast.show();
          lastToast = new WeakReference<>(toast);
        }
      });
    }
  }
}
