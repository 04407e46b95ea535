/*
 * Dialog whose load method performs a login call and whose onResult shows the outcome in a message
 * layout inflated into the dialog's content frame. load returns whatever login() returns on the
 * object from MateApplication.getFullscreenAd(), and any exception propagates. onResult ignores
 * null. It renders an Exception as an HTML error message with tappable links, and for any other
 * value it shows a fixed success string literal.
 */
package o;

import app.ErrorMessages;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import jp.lorvavan.a2chMate.R;

public final class LoginDialog extends AsyncLoadingView {
    public LoginDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), null);
        setTitle(R.string.login_title);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final Object load() throws Exception {
        MateApplication.from(getContext());
        return MateApplication.getFullscreenAd().login();
    }

    @Override
    public final void onResult(Object result) {
        if (result == null) {
            // A null result leaves the dialog content as it is.
            return;
        } else if (result instanceof Exception) {
            final Exception e = (Exception) result;
            ((TextView) findViewById(android.R.id.message)).setAutoLinkMask(Linkify.WEB_URLS);
            final String message = ErrorMessages.getErrorMessage(getContext(), e);
            // The error text is parsed as HTML. The LinkMovementMethod set below makes its links
            // respond to taps.
            final Spanned html = Html.fromHtml(message);
            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.s2m_dialog_content);
            // The message layout is inflated without attaching it, then added to the frame, before
            // the message view is looked up by its id.
            frameLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.s2m_dialog_message, frameLayout, false));
            final TextView message1 = (TextView) findViewById(android.R.id.message);
            message1.setText(html);
            message1.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            getContext();
            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.s2m_dialog_content);
            frameLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.s2m_dialog_message, frameLayout, false));
            final TextView message1 = (TextView) findViewById(android.R.id.message);
            message1.setText("ログイン成功");
            message1.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
