/*
 * A view showing one BbsMenu's settings: an enable checkbox, refresh and clear-board-list buttons,
 * a status line, the menu URL and a checkbox for each option. onFinishInflate binds the views and
 * wires the enable checkbox, and bind fills them from a menu. updateState then recomputes buttons,
 * progress and status from SyncService's state and BoardListStore. While attached, a receiver for
 * ".updateMenuStatus" broadcasts reruns updateState, and refreshPending lets a refresh started
 * here report SyncService's last error once the sync stops.
 */
package jp.lorvavan.a2chMate.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import common.BbsMenu;
import common.BoardListStore;
import common.ConfirmDialog;
import common.ReceiverRegistry;
import common.SyncService;
import jp.lorvavan.a2chMate.R;

public class BBSMenuDialogLayout extends FrameLayout {
    @BindView(R.id.mEnable) CheckBox mEnable;
    @BindView(R.id.mRefresh) View mRefresh;
    @BindView(R.id.mStatus) TextView mStatus;
    @BindView(R.id.mClearBoardList) View mClearBoardList;
    @BindView(android.R.id.progress) View mProgress;
    @BindView(R.id.mUrl) TextView mUrl;
    @BindView(R.id.mOptionsMenuContainer) LinearLayout mOptionsMenuContainer;

    /**
     * Set by bind. updateState tolerates it being null, but the click handlers use it without a
     * check, so bind must run before any click.
     */
    BbsMenu boardMenu;
    /**
     * One entry per option checkbox created by bind, cleared on each bind.
     */
    ArrayList<View> optionViews = new ArrayList<>();
    /**
     * Set when a refresh is started here, and cleared by the first updateState that sees the sync
     * not running.
     */
    boolean refreshPending;
    /**
     * The dialog currently shown, if any, so that detaching can dismiss it.
     */
    ConfirmDialog dialog;
    /**
     * The number of boards the store holds for this menu, recomputed by each updateState and 0
     * while a sync runs or before bind.
     */
    int boardCount;

    public BBSMenuDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is skipped in the layout editor, where no receiver registry is used.
        if (!isInEditMode()) {
            ReceiverRegistry.register(receiver, ".updateMenuStatus");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering keeps broadcasts from updating a detached view, and an open dialog is
        // dismissed with it.
        if (!isInEditMode()) {
            ReceiverRegistry.unregister(receiver);
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            // The new checked state is stored first and updateState runs before the check, so
            // mRefresh.isEnabled() and boardCount already reflect it. Enabling a menu that has no
            // boards, while no sync runs, starts a refresh at once.
            mEnable.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boardMenu.setEnabled(mEnable.isChecked());
                    updateState();
                    if (mEnable.isChecked() &&
                            boardCount == 0  &&
                            mRefresh.isEnabled()) {
                        onClickRefresh();
                    }
                }
            });
            // boardMenu is still null here, so only the buttons and progress are set until bind
            // runs.
            updateState();
        }
    }

    public void bind(BbsMenu bbsMenu) {
        boardMenu = bbsMenu;
        mEnable.setChecked(bbsMenu.isEnabled());
        mUrl.setText(getContext().getString(2131624039, bbsMenu.getUrl()));
        // Without a sync URL, the enable checkbox and refresh button are hidden.
        mEnable.setVisibility(TextUtils.isEmpty(bbsMenu.syncUrl) ? View.GONE : View.VISIBLE);
        mRefresh.setVisibility(TextUtils.isEmpty(bbsMenu.syncUrl) ? View.GONE : View.VISIBLE);

        if (mOptionsMenuContainer != null) {
            Resources r = getResources();
            mOptionsMenuContainer.removeAllViews();
            optionViews.clear();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Options with an empty label get no checkbox, and a label is cut at its first space,
            // so "News board" shows as "News".
            for (BbsMenu.Option bbsOption : boardMenu.getEntries().values()) {
                String optionLabel = bbsOption.label;
                if (TextUtils.isEmpty(optionLabel))
                    continue;

                int n = optionLabel.indexOf(' ');
                if (n != -1) {
                    optionLabel = optionLabel.substring(0, n);
                }
                // The inflated views are attached directly to the container, and the CheckBox is
                // taken as the child second from the end.
                inflater.inflate(2131361803, mOptionsMenuContainer, true);
                CheckBox option = (CheckBox) mOptionsMenuContainer.getChildAt(mOptionsMenuContainer.getChildCount() - 2);
                // Highlighted options have their label formatted through a string resource.
                boolean hl = bbsOption.isHighlighted();
                if (hl) {
                    option.setText(r.getString(2131624154, optionLabel));
                }
                else {
                    option.setText(optionLabel);
                }

                option.setChecked(boardMenu.isOptionChecked(bbsOption.key));
                // The key is kept as the tag, so the listener can look it up from the clicked
                // view.
                option.setTag(bbsOption.key);
                option.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key = (String) v.getTag();
                        boardMenu.setOptionChecked(key, ((CheckBox) v).isChecked());
                    }
                });
                optionViews.add(option);
            }
        }
        updateState();
    }

    @OnClick(R.id.mRefresh)
    void onClickRefresh() {
        // This flag makes the next updateState that sees the sync finished show any error it left.
        refreshPending = true;
        SyncService.start(getContext(), boardMenu.boardId);
    }

    @OnClick(R.id.mClearBoardList)
    void onClickClearBoardList() {
        // The field keeps the dialog for onDetachedFromWindow, and the dismiss listener clears it
        // again. Yes clears this menu's board list through SyncService, and No just closes the
        // dialog.
        dialog = new ConfirmDialog(getContext());
        dialog.setMessage(getContext().getString(2131624097));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SyncService.clearBoardList(getContext(), boardMenu.boardId);
                        dialog.dismiss();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, android.R.string.no, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BBSMenuDialogLayout.this.dialog = null;
            }
        });
        dialog.show();
    }

    @OnClick
    void onClickUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(boardMenu.getUrl().toString()));
        getContext().startActivity(intent);
    }

    /**
     * While a sync runs, refresh and clear are disabled, progress is shown, the status shows a
     * running message and boardCount is 0. Otherwise the store is loaded and the menu's boards are
     * counted: with 12 boards, the status is formatted with 12 and clear is enabled. Refresh also
     * requires the enable checkbox to be checked.
     */
    void updateState() {
        boolean running = SyncService.getState() == SyncService.SyncState.RUNNING;
        mRefresh.setEnabled(!running && mEnable.isChecked());
        boardCount = 0;

        mProgress.setVisibility(running ? View.VISIBLE : View.GONE);
        if (boardMenu != null) {
            if (running) {
                mStatus.setText(2131624799);
            }
            else {
                BoardListStore.load(getContext());
                boardCount = BoardListStore.getInstance().getBoardsFor(boardMenu).size();
                String status = getContext().getString(2131624032,
                        boardCount);
                mStatus.setText(status);
            }
        }
        mClearBoardList.setEnabled(!running && boardCount > 0);
        // The last error is shown once per refresh, and only after the sync has stopped.
        if (refreshPending && !running) {
            refreshPending = false;
            String error = SyncService.getLastError();
            if (error != null) {
                dialog = new ConfirmDialog(getContext());
                dialog.setMessage(error);
                dialog.show();
            }
        }
    }

    /**
     * Registered only while attached, and each broadcast just re-reads the sync state.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateState();
        }
    };
}
