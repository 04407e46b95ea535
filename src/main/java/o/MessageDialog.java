/*
 * Dialog fragment that shows an optional title and a plain or HTML message in a layout picked by
 * its factory, and reports the user's answer through the parent fragment manager's result API. The
 * factory methods put every setting into the arguments bundle. onCreate reads the dismissable flag
 * before onCreateDialog uses it, and onCreateView and onViewCreated inflate and bind the view from
 * the same bundle. Button presses and cancels go through dismissWithResult, which posts an
 * intResult under the fragment's request key; an HTML link click posts a url result instead.
 * ChoiceCallback and ConfirmCallback decode these results on the receiving side.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;

import core.TextUtil;

public class MessageDialog extends ConstrainedDialogFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate; when false, a cancel posts no result.
     */
    private boolean dismissable;
    /**
     * Guards dismissWithResult so that only the first button press or cancel posts a result.
     */
    private boolean dismissed;

    public static MessageDialog newMessageWithLayout(String unused, String message, int layoutId) {
        return newInstance(null, message, layoutId, false, Dismissal.YES);
    }

    public static MessageDialog newChoiceMessage(String message, int unused, Dismissal dismissalType) {
        return newInstance(null, message, R.layout.layout_message_dialog_choice, false, dismissalType);
    }

    /**
     * Notice dialogs render their message as HTML with clickable links.
     */
    public static MessageDialog newNoticeDialog(String message, int unused) {
        return newInstance(null, message, R.layout.layout_message_dialog_notice, true, Dismissal.YES);
    }

    /**
     * A null title hides the title view; isHTML turns on link handling and then requires a
     * non-null message.
     */
    private static MessageDialog newInstance(String title, String message, int layout, boolean isHTML, Dismissal dismissal) {
        MessageDialog dialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("layoutId", layout);
        bundle.putBoolean("messageIsHtml", isHTML);
        // Only Dismissal.YES stores true; NO or null stores false.
        bundle.putBoolean("dismissable", dismissal == Dismissal.YES);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle body) {
        super.onCreate(body);
        this.dismissable = requireArguments().getBoolean("dismissable");
    }

    @Override
    public Dialog onCreateDialog(Bundle body) {
        // The fragment lifecycle runs onCreate first, so dismissable already holds the argument
        // value here.
        return new DismissDialog(getActivity(), this.dismissable);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle body) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalStateException();
        }
        // Inflated without attaching; the chosen layout decides which of the three buttons exist.
        return layoutInflater.inflate(bundle.getInt("layoutId"), viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle body) {
        super.onViewCreated(view, body);
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException();
        }
        String title = arguments.getString("title");
        String message = arguments.getString("message");
        boolean isHtml = arguments.getBoolean("messageIsHtml");
        TextView titleView = (TextView) view.findViewById(R.id.message_dialog_title);
        View titleSpace = view.findViewById(R.id.message_dialog_title_space);
        TextView messageView = (TextView) view.findViewById(R.id.message_dialog_message);
        if (title != null) {
            titleView.setText(title);
        } else {
            // With no title, the title view is removed and a spacer view is shown in its place.
            titleView.setVisibility(View.GONE);
            titleSpace.setVisibility(View.VISIBLE);
        }
        if (isHtml) {
            if (message == null) {
                throw new IllegalStateException("argMessage == null");
            }
            MessageDialog dialog = this;
            // a clicked link is reported to the requester as a "url" result
            messageView.setText(TextUtil.fromHtmlWithHandler(message, getAppServices().colorListFactory.get()[0], new TextUtil.OnLinkClickListener() {
                @Override
                public final void onSpanClicked(View widget, String url) {
                    // The request key is checked at click time, so a dialog shown without one
                    // throws here instead of dropping the link.
                    if (MateApplication.getRequestKey(dialog) == null) {
                        throw new IllegalStateException("リクエストキーが設定されていません");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    dialog.getParentFragmentManager().setFragmentResult(MateApplication.getRequestKey(dialog), bundle);
                    // Dismissing directly rather than through dismissWithResult means no intResult
                    // follows the url result.
                    dialog.dismiss();
                }
            }));
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            messageView.setText(message);
        }
        // Each button is optional in the layout; one that is missing is simply left unwired.
        View positiveButton = view.findViewById(R.id.message_dialog_button_positive);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        View negativeButton = view.findViewById(R.id.message_dialog_button_negative);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        View neutralButton = view.findViewById(R.id.message_dialog_button_neutral);
        if (neutralButton != null) {
            neutralButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Positive, negative and neutral send -1, -2 and -3, which resultFromBundle turns back
        // into ChoiceResult values.
        int id = view.getId();
        if (id == R.id.message_dialog_button_positive) {
            dismissWithResult(-1);
        } else if (id == R.id.message_dialog_button_negative) {
            dismissWithResult(-2);
        } else if (id == R.id.message_dialog_button_neutral) {
            dismissWithResult(-3);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // A cancel counts as a negative answer only when dismissable is true; otherwise no result
        // is sent.
        if (this.dismissable) {
            dismissWithResult(-2);
        }
    }

    /**
     * Without a request key the dialog still closes, but no result is posted.
     */
    public void dismissWithResult(int i) {
        if (!this.dismissed) {
            this.dismissed = true;
            String requestKey = MateApplication.getRequestKey(this);
            if (requestKey != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("intResult", i);
                getParentFragmentManager().setFragmentResult(requestKey, bundle);
            }
            dismiss();
        }
    }

    public enum Dismissal {
        YES,
        NO
    }

    public enum ChoiceResult {
        Positive,
        Negative,
        Neutral
    }

    public static abstract class ChoiceCallback implements FragmentResultListener {
        @Override
        public final void onFragmentResult(String requestKey, Bundle bundle) {
            // A url result takes priority over an intResult; after it is handled, the url entry is
            // set to null in the bundle.
            String string = bundle.getString("url");
            if (string != null) {
                onUrlClick(requestKey, string);
                bundle.putString("url", null);
                return;
            }
            // A bundle with neither url nor intResult decodes as Neutral through the -3 default.
            onChoice(resultFromBundle(bundle));
        }

        public abstract void onChoice(ChoiceResult choiceResult);

        public void onUrlClick(String requestKey, String url) {
        }
    }

    public static abstract class ConfirmCallback implements FragmentResultListener {
        @Override
        public final void onFragmentResult(String requestKey, Bundle bundle) {
            // Negative and neutral answers are ignored; a url result carries no intResult, decodes
            // as Neutral, and is ignored too.
            if (resultFromBundle(bundle) == ChoiceResult.Positive) {
                onPositive();
            }
        }

        public abstract void onPositive();
    }

    public static MessageDialog newSimpleMessage(String message) {
        return newInstance(null, message, R.layout.layout_message_dialog_simple, false, Dismissal.YES);
    }

    public static MessageDialog newTitledMessage(String title, String message) {
        return newInstance(title, message, R.layout.layout_message_dialog_simple, false, Dismissal.YES);
    }

    public static ChoiceResult resultFromBundle(Bundle bundle) {
        // Example: -1 gives Positive and -2 gives Negative; -3, a missing key or any other number
        // gives Neutral.
        int i = bundle.getInt("intResult", -3);
        if (i != -2) {
            return i != -1 ? ChoiceResult.Neutral : ChoiceResult.Positive;
        }
        return ChoiceResult.Negative;
    }
}
