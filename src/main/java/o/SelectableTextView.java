/*
 * Adds a very long press that selects a phrase, for views declared text-selectable when the
 * superLongPressCopy preference is on. A touch down starts a timer of four times the system
 * long-press timeout. If the timer fires while the activity is resumed, the view turns selection
 * on and selects the phrase under the finger. A lift, cancel, detach or a newer press in another
 * view cancels the timer first. A SelectionHost context records which view holds the pending
 * press, so a new press cancels the previous one. SelectionActionCallback adds copy, search and
 * NG-word actions to the selection menu and turns selection off again after the menu closes.
 */
package o;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.SearchActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class SelectableTextView extends FontTextView {

    /**
     * True from a touch down until a lift, cancel, detach or the timer runs. It stops a second
     * timer from starting for the same press.
     */
    private boolean pressPending;
    /**
     * A copy of the down event, owned by this view and recycled in cancelPendingPress.
     * selectWordAtTouch reads its coordinates.
     */
    private MotionEvent pendingEvent;
    /**
     * True only during setTextIsSelectable, so onSelectionChanged can drop the callbacks it
     * triggers on versions before LOLLIPOP_MR1.
     */
    private boolean inSetSelectable;
    private Runnable longPressRunnable = new Runnable() {
        public final void run() {
            ViewParent v = getParent();
            while (v != null) {
                // the direct parent is skipped; the search starts at the grandparent
                v = v.getParent();
                // Acts only when an ancestor is the activity's content view; otherwise the
                // runnable leaves the press pending.
                if (v instanceof View &&
                        ((View) v).getId() == android.R.id.content) {
                    Context context = getContext();
                    if (context instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) context;
                        if (activity.getLifecycle().getCurrentState()
                                .isAtLeast(Lifecycle.State.RESUMED)) {
                            Fragment fragment = activity.getSupportFragmentManager()
                                    .findFragmentByTag("dialog");
                            // A fragment tagged "dialog" is dismissed and selection goes ahead
                            // regardless of SelectionGate. Without such a dialog, SelectionGate
                            // decides.
                            if (fragment instanceof DialogFragment) {
                                DialogFragment dialog = (DialogFragment) fragment;
                                dialog.dismissAllowingStateLoss();
                                selectWordAtTouch();
                            } else if (SelectionGate.canSelect()) {
                                selectWordAtTouch();
                            }
                        }
                    }
                    // The host is released and the press cleared whether or not a phrase was
                    // selected. This also recycles the saved event after selectWordAtTouch has
                    // read it.
                    if (getContext() instanceof SelectionHost) {
                        ((SelectionHost) getContext()).bindSelection(null);
                    }
                    cancelPendingPress();
                    break;
                }
            }
        }
    };
    private boolean selectableAttr;

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The preference is read only when the view is built, so a later change affects only newly
        // created views.
        if (Prefs.getBooleanPref(Prefs.superLongPressCopy)) {
            selectableAttr = attrs.getAttributeBooleanValue(null, "isTextSelectable", false);
            if (selectableAttr) {
                setCustomSelectionActionModeCallback(new SelectionActionCallback(this));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setFallbackLineSpacing(false);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        // A view leaving the window mid-press releases the host and removes the timer, so the
        // runnable never fires for it.
        if (pressPending) {
            if (getContext() instanceof SelectionHost) {
                ((SelectionHost) getContext()).bindSelection(null);
            }
            cancelPendingPress();
        }
        super.onStartTemporaryDetach();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pressPending) {
            if (getContext() instanceof SelectionHost) {
                ((SelectionHost) getContext()).bindSelection(null);
            }
            cancelPendingPress();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (!inSetSelectable || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public void setTextIsSelectable(boolean selectable) {
        inSetSelectable = true;
        super.setTextIsSelectable(selectable);
        inSetSelectable = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            // Only a ClassCastException from the superclass handler is swallowed; other exceptions
            // still propagate.
            super.onWindowFocusChanged(hasFocus);

        } catch (ClassCastException e) {
            // ignored
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;

        // Without the selectable attribute, events go straight to the superclass.
        if (selectableAttr) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!pressPending) {
                    pressPending = true;
                    if (getContext() instanceof SelectionHost) {
                        SelectableTextView active =
                                ((SelectionHost) getContext()).bindSelection(this);
                        if (active != null) {
                            // これですでに有効になっているやつを解除できる
                            active.cancelPendingPress();
                        }
                        HapticHelper.perform();
                        // The delay is the long-press timeout shifted left by 2, which is four
                        // times it: a 500 ms timeout gives 2000 ms. The delay is only scheduled
                        // when the context is a SelectionHost.
                        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() << 2);
                    }
                }
                // Saved on every down, so the latest down position is where the phrase is picked.
                pendingEvent = MotionEvent.obtain(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressPending) {
                    // A quick tap while an earlier selection is still on turns it off. After the
                    // timer has fired, pressPending is already false, so lifting the finger keeps
                    // the new selection.
                    if (ev.getAction() == MotionEvent.ACTION_UP && isTextSelectable()) {
                        setTextIsSelectable(false);
                    }
                    if (getContext() instanceof SelectionHost) {
                        ((SelectionHost) getContext()).bindSelection(null);
                    }
                    cancelPendingPress();
                }
                break;
            }
        }
        // Every event still reaches the superclass, so normal text view touch handling runs as
        // well.
        result = super.dispatchTouchEvent(ev);
        return result;
    }

    /**
     * Can be called more than once. Later calls only clear the flag again and remove a callback
     * that is no longer posted.
     */
    public final void cancelPendingPress() {
        pressPending = false;
        removeCallbacks(longPressRunnable);
        if (pendingEvent != null) {
            pendingEvent.recycle();
            pendingEvent = null;
        }
    }

    /**
     * Finds the line whose top-to-bottom span holds the touch Y and turns X into a character
     * offset on that line. It then selects the phrase bounds around that offset through the
     * accessibility set-selection action.
     */
    final void selectWordAtTouch() {
        if (pendingEvent != null) {
            if (!isTextSelectable()) {
                setTextIsSelectable(true);
            }
            Layout layout = getLayout();
            int touchX = (int) pendingEvent.getX();
            int touchY = (int) pendingEvent.getY();

            int lineCount = layout.getLineCount();
            for (int line = 0; line < lineCount; line++) {
                int top = layout.getLineTop(line);
                int bottom = layout.getLineBottom(line);
                if (top <= touchY && touchY <= bottom) {
                    CharSequence text = layout.getText();
                    // The offset is capped at length minus one, because a touch past the last
                    // character can give an offset equal to the length. For 10 chars, a touch past
                    // the end gives 9.
                    int pos = Math.min(layout.getOffsetForHorizontal(line, touchX),
                            text.length() - 1);
                    int[] range = core.TextUtil.findPhraseBounds(text, pos);
                    // An empty range selects nothing.
                    if (range[1] > range[0]) {
                        Bundle args = new Bundle();
                        args.putInt(AccessibilityNodeInfo
                                .ACTION_ARGUMENT_SELECTION_START_INT, range[0]);
                        args.putInt(AccessibilityNodeInfo
                                .ACTION_ARGUMENT_SELECTION_END_INT, range[1]);
                        performAccessibilityAction(
                                AccessibilityNodeInfo.ACTION_SET_SELECTION, args);
                    }
                    // Adjacent lines share a boundary pixel, so on that pixel the upper line wins.
                    break;
                }
            }
        }
    }

    /**
     * Walks toward the root and returns the first fragment whose container id equals a view id on
     * the way, or null. The view context must be a FragmentActivity, otherwise the cast throws
     * ClassCastException.
     */
    static Fragment findFragment(View view) {
        View v = view;
        FragmentManager manager = ((FragmentActivity) v.getContext()).getSupportFragmentManager();
        Fragment fragment;
        // Checks the view itself first, then each parent in turn, and ends with null once it
        // passes the top without a match.
        do {
            fragment = manager.findFragmentById(v.getId());
            v = (View) v.getParent();
        } while (fragment == null && v != null);
        return fragment;
    }

    /**
     * Implemented by the context. bindSelection takes the view now holding a press, or null to
     * release it, and may return another view, which the caller cancels.
     */
    public interface SelectionHost {

        SelectableTextView bindSelection(SelectableTextView view);
    }

    static final class SelectionActionCallback implements ActionMode.Callback {

        final TextView mTextView;
        /**
         * True once a menu has been created. onDestroyActionMode schedules the selection
         * switch-off only when it is set.
         */
        private boolean menuActive;
        private Runnable clearRunnable = new Runnable() {
            @Override
            public void run() {
                mTextView.setTextIsSelectable(false);
            }
        };

        public SelectionActionCallback(TextView textView) {
            mTextView = textView;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menuActive = true;

            // A menu reopening within the 250 ms window cancels the pending switch-off and keeps
            // selection on.
            mTextView.removeCallbacks(clearRunnable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From M on, the platform share item is hidden, and the app's own items are
                // inflated after it.
                MenuItem item = menu.findItem(android.R.id.shareText);
                if (item != null) {
                    item.setVisible(false);
                }
            }
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.text_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            Context context = null;
            try {
                TextView textView = mTextView;
                context = textView.getContext();
                int start = mTextView.getSelectionStart();
                int end = mTextView.getSelectionEnd();
                // The text comes from the current selection. If subSequence rejects the bounds,
                // the outer catch swallows the exception and the method returns false.
                CharSequence text = textView.getText().subSequence(start, end);
                String query = text.toString();

                // Each handled item finishes the mode first, which leads to onDestroyActionMode
                // and its delayed switch-off.
                if (id == R.id.menu_copy) {
                    mode.finish();
                    MateApplication.shareText(context, query);
                    return true;
                }
                if (id == R.id.menu_copy_search) {
                    mode.finish();
                    context.startActivity(SearchActivity.createIntent(
                            query,
                            true,
                            false));
                    return true;
                }
                if (id == R.id.menu_search) {
                    mode.finish();
                    MateApplication.webSearch(context, query);
                    return true;

                } else if (id == R.id.menu_ng) {
                    mode.finish();

                    Fragment fragment = findFragment(mTextView);
                    if (fragment.getActivity() != null) {
                        BBSUrlInfo.BoardID u = null;
                        // Posts from ResListFragment are registered as NgType.WORD and
                        // thread lists as NgType.THREAD. Without a board id, no dialog is
                        // shown.
                        if (fragment instanceof ResListFragment) {
                            ResListFragment rlf = (ResListFragment) fragment;
                            try {
                                BBSUrlInfo boardInfo = rlf.boardInfo;
                                if (boardInfo != null) {
                                    u = boardInfo.getBoardId();
                                }
                                if (u != null) {
                                    NgWordEditorDialog.showOrCreate(
                                            context,
                                            fragment.getParentFragmentManager(),
                                            query,
                                            NgType.WORD,
                                            u);
                                }
                            } catch (Exception e) {
                            }
                        } else if (fragment instanceof ThreadListFragment) {
                            ThreadListFragment tlf = (ThreadListFragment) fragment;
                            try {
                                BBSUrlInfo boardInfo = tlf.board;
                                if (boardInfo != null) {
                                    u = boardInfo.getBoardId();
                                }
                                if (u != null) {
                                    NgWordEditorDialog.showOrCreate(
                                            context,
                                            fragment.getParentFragmentManager(),
                                            query,
                                            NgType.THREAD,
                                            u);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // The NG item, unknown ids and any swallowed failure all return false.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (menuActive) {
                // Turns text selection off 250 ms after the menu closes, so the view goes back to
                // plain touch handling.
                mTextView.postDelayed(clearRunnable, 250);
            }
        }

    }
}
