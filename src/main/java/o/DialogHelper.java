/*
 * Shows messages and errors as dialogs or toasts, and provides dialog classes that close when the
 * user touches outside their content. showMessage and showError add a MessageDialog through a
 * fragment transaction, while IOExceptions go to a list fragment's message area or to a toast.
 * ContentDialog wraps its content in a DialogFrameLayout, exposes a LifecycleOwner driven by
 * onStart and onStop, and tracks its cancelable flag so its touch handler can read it.
 * ButtonAlertDialog, LinkMessageDialog and TouchOutsideAlertDialog build on AlertDialog;
 * TouchOutsideAlertDialog finds the view to hit-test on the first touch and cancels on touches
 * outside it. Both base dialog classes turn off window animations when the animation preference is
 * off.
 */
package o;

import app.ErrorMessages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.ArrayList;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class DialogHelper {

    /**
     * The dialog has no title and uses the dlg_message layout. commitAllowingStateLoss lets the
     * add go through even after the activity has saved its state; in that case the dialog is not
     * restored later.
     */
    public static void showMessage(FragmentActivity activity, CharSequence message) {
        // With no fragment manager the message is dropped.
        if (activity.getSupportFragmentManager() == null) {
            return;
        }

        final MessageDialog dialog = MessageDialog.newMessageWithLayout(
                null, message.toString(), R.layout.dlg_message);

        final FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();
        t.add(dialog, null);
        t.commitAllowingStateLoss();
    }

    /**
     * The message argument is used only for exceptions that are not IOExceptions. A fragment that
     * is detached from its activity shows nothing.
     */
    public static void showError(Fragment fragment, Exception e, CharSequence message) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // A ListFragmentBase gets the first chance to show the error text inline. Only if its
        // showMessage returns false does a short error toast appear.
        if (e instanceof IOException) {
            if (fragment instanceof ListFragmentBase) {
                if (((ListFragmentBase) fragment).showMessage(ErrorMessages.getErrorMessage(activity, e))) {
                    return;
                }
            }
            ToastHelper.showErrorToast(activity, e, Toast.LENGTH_SHORT);
            return;
        }

        final MessageDialog dialog = MessageDialog.newMessageWithLayout(
                null, message.toString(), R.layout.dlg_message);

        // Uses the fragment's parent manager and the tag "dialog", unlike showMessage, which adds
        // its dialog with no tag.
        final FragmentTransaction t = fragment.getParentFragmentManager().beginTransaction();
        t.add(dialog, "dialog");
        t.commitAllowingStateLoss();
    }

    /**
     * Dialog that wraps its content in a DialogFrameLayout, dismisses itself on a touch outside
     * the content while cancelable, and reports start and stop to its own lifecycle.
     */
    public static class ContentDialog extends Dialog {
        private static final int FLAG_CANCELABLE = 1;

        /**
         * Starts with FLAG_CANCELABLE set; setCancelable keeps this bit in step because Dialog
         * does not expose its cancelable state.
         */
        private int flags = 1;
        private int mode = 1;

        private CharSequence title;
        private TextView titleView;

        private View contentView;

        /**
         * Read by DialogFrameLayout.onLayout.
         */
        Point size;

        /**
         * Created lazily by lifecycleOwner.getLifecycle(); the constructor calls that once, so the
         * registry exists before onStart uses it.
         */
        LifecycleRegistry lifecycleRegistry;
        LifecycleOwner lifecycleOwner;

        /**
         * Delegates with flags 0, then setCancelable updates both the platform state and
         * FLAG_CANCELABLE.
         */
        public ContentDialog(Context context, boolean cancelable) {
            this(context, 0);
            setCancelable(cancelable);
        }

        public ContentDialog(Context context, int flags) {
            // The window feature must be requested before any content is set, which is why this
            // happens in the constructor.
            super(context, ThemeStyle.from(context).styleRes2);
            if (getWindow() != null) {
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
            final ContentDialog dialog = this;
            (lifecycleOwner = new LifecycleOwner() {
                @Override
                public final Lifecycle getLifecycle() {
                    if (dialog.lifecycleRegistry == null) {
                        dialog.lifecycleRegistry = new LifecycleRegistry(dialog.lifecycleOwner);
                    }
                    return dialog.lifecycleRegistry;
                }
            }).getLifecycle();
        }

        /**
         * Reused on every touch to avoid allocating a new array per event.
         */
        private int[] location = new int[2];

        @Override
        public void onStart() {
            super.onStart();
            // ON_START is sent after super.onStart and ON_STOP before super.onStop, so observers
            // only see the dialog as started while it is actually started.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onStop() {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            super.onStop();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With animations off in preferences, the window opens and closes without a
            // transition.
            if (getWindow() != null && !Prefs.isAnimationEnabled()) {
                getWindow().setWindowAnimations(0);
            }
        }

        @Override
        public void setCancelable(boolean flag) {
            super.setCancelable(flag);
            if (flag) {
                flags |= FLAG_CANCELABLE;
            } else {
                flags &= ~FLAG_CANCELABLE;
            }
        }

        @Override
        public void setContentView(int layoutResID) {
            // Inflated with no parent, then routed through setContentView(View) so the
            // DialogFrameLayout wrapping still applies.
            View root = View.inflate(getContext(), layoutResID, null);
            setContentView(root);
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            // Kept for the title lookup and the outside-touch hit test. -2 is WRAP_CONTENT, so the
            // wrapper's child is only as large as the content.
            contentView = view;
            DialogFrameLayout root = new DialogFrameLayout(this, getContext());
            root.addView(view, new FrameLayout.LayoutParams(-2, -2));

            super.setContentView(root, params);
        }

        @Override
        public void setContentView(View view) {
            contentView = view;
            DialogFrameLayout root = new DialogFrameLayout(this, getContext());

            root.addView(view, new FrameLayout.LayoutParams(-2, -2));

            super.setContentView(root);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public void onContentChanged() {
            // A title set before any content existed was only stored; it is applied here once the
            // views exist.
            super.onContentChanged();
            if (title != null) {
                setTitle(title);
            }
        }

        @Override
        public void show() {
            super.show();
        }

        @Override
        public void setTitle(CharSequence title) {
            // The title view is looked up once by R.id.alertTitle and cached. If the content has
            // no such view, the title stays stored but is not displayed.
            this.title = title;
            if (contentView != null) {
                if (titleView == null && contentView != null) {
                    titleView = contentView.findViewById(R.id.alertTitle);
                }
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Screen coordinates are used on both sides, getLocationOnScreen and getRawX/getRawY,
            // and edges count as inside. For content at left 100 with width 200, x from 100 to 300
            // is inside and x = 99 or 301 dismisses. dismiss() is used, so no cancel listener
            // runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (flags & FLAG_CANCELABLE) != 0) {
                View outside = contentView;
                if (outside != null) {
                    int[] location = this.location;

                    outside.getLocationOnScreen(location);
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    if (!(x < location[0] || location[0] + outside.getWidth() < x)) {
                        if (!(y < location[1] || location[1] + outside.getHeight() < y)) {
                            // inside
                        } else {
                            // on the upper/lower
                            dismiss();
                            return true;
                        }
                    } else {
                        // on the left/right
                        dismiss();
                        return true;
                    }
                }
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * AlertDialog whose registered buttons dismiss the dialog when clicked.
     */
    public static class ButtonAlertDialog extends TouchOutsideAlertDialog {
        private ArrayList<ButtonItem> itemList = new ArrayList<ButtonItem>();

        static final class ButtonItem {
            public int buttonId;
            public ButtonAction action;
        }

        public interface ButtonAction {
        }

        public ButtonAlertDialog(Context context) {
            super(context);
        }

        @Override
        public void setTitle(int titleId) {
            setTitle(getContext().getString(titleId));
        }

        @Override
        public void show() {
            super.show();
            // getButton returns views only after super.show has created them, so the listeners are
            // attached after showing. Each click dismisses the dialog.
            for (ButtonItem item : itemList) {
                final ButtonAlertDialog dialog = this;
                getButton(item.buttonId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        final ButtonAction action = item.action;
                        dialog.dismiss();
                    }
                });
            }

        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Dropping the list after dismissal releases the items and their actions.
            itemList = null;
        }
    }

    public static final class LinkMessageDialog extends ButtonAlertDialog {

        /**
         * The message is set before show so the AlertDialog builds its message view with it.
         */
        public LinkMessageDialog(Context context, CharSequence message) {
            super(context);
            setMessage(message);
        }

        @Override
        public final void onContentChanged() {
            super.onContentChanged();
            TextView messageView = findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setAutoLinkMask(Linkify.WEB_URLS);
                messageView.setMovementMethod(LinkMovementMethod.getInstance());

                ColorStateList colors = messageView.getTextColors();
                if (colors != null) {
                    messageView.setTextColor(colors.getDefaultColor());
                }
            }
        }
    }

    /**
     * AlertDialog that cancels when a touch-down lands outside its content area.
     */
    public static class TouchOutsideAlertDialog
            extends AlertDialog {
        private View contentView;
        private int[] location = new int[2];
        private View outsideCheckView;

        public TouchOutsideAlertDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getWindow() != null && !Prefs.isAnimationEnabled()) {
                getWindow().setWindowAnimations(0);
            }
        }

        @Override
        public void setView(View view) {
            contentView = view;
            super.setView(view);
        }

        @Override
        public void setView(View view, int i, int j, int k, int l) {
            contentView = view;
            super.setView(view, i, j, k, l);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The hit-test view is worked out on the first touch-down and cached. It starts from
            // the custom view or, failing that, from the first button found in the order positive,
            // negative, neutral. It then climbs at most three parents, stopping at the first
            // parent that is not a FrameLayout; that parent becomes the target. For view ->
            // FrameLayout -> FrameLayout -> LinearLayout the target is the LinearLayout. If
            // nothing is found, the lookup runs again on the next touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View outside;
                outside = outsideCheckView;
                if (outside == null) {
                    View target = contentView;
                    if (target == null) {
                        for (final int id : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL}) {
                            target = getButton(id);
                            if (target != null) {
                                break;
                            }
                        }
                    }
                    if (target != null) {
                        // Climb up through at most three FrameLayout wrappers
                        int i = 0;
                        while (i < 3 && target.getParent() != null) {
                            target = (View)target.getParent();
                            if (!(target instanceof FrameLayout)) {
                                break;
                            }
                            i++;
                        }
                    }
                    outsideCheckView = target;
                }
                outside = outsideCheckView;
                if (outside != null) {
                    int[] location = this.location;

                    // Window coordinates on both sides, getLocationInWindow and getX/getY, with
                    // inclusive edges. cancel() is used, so a cancel listener also runs.
                    outside.getLocationInWindow(location);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (!(x < location[0] || location[0] + outside.getWidth() < x)) {
                        if (!(y < location[1] || location[1] + outside.getHeight() < y)) {
                            // inside
                        } else {
                            // on the upper/lower
                            cancel();
                            return true;
                        }
                    } else {
                        // on the left/right
                        cancel();
                        return true;
                    }
                }
            }
            return super.onTouchEvent(event);
        }
    }

}
