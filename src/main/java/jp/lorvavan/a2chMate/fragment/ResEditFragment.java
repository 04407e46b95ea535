/*
 * Drives the post editor for replying to a thread or starting a new one on a board, chosen by
 * whether the incoming URL carries a thread key. Lifecycle callbacks load a draft keyed by thread
 * or board URL, fill the name, mail, title and body fields, and save the draft again on pause
 * unless a post succeeded. Submitting runs a background ProgressTask that calls the shared poster
 * with the stored route and connection type, passing this fragment as the confirm listener so
 * onConfirm can block that worker on a dialog shown on the main thread. Image picks, uploads,
 * drawing attachments, the login icon and the text-selection menus all feed their results back
 * into the body or the draft. Views and actions are matched by raw integer ids, so one number must
 * stay in step across handleAction, the menus and the listeners.
 */
package jp.lorvavan.a2chMate.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import jp.lorvavan.a2chMate.imageupload.UploadListActivity;

import common.Alerts;
import common.AppDialog;
import o.ThreadPools;
import o.BaseFragment;
import o.ServerStatus;
import common.BoardListStore;
import common.BoardSettings;
import common.ConfirmDialog;
import common.DialogManager;
import common.DraftEntry;
import common.DraftStore;
import app.ErrorMessages;
import o.FileUtils;
import common.FragmentAnimations;
import androidx.fragment.app.FragmentActivity;
import common.HtmlMessage;
import common.IconTheme;
import common.ImageItem;
import common.ImageStripView;
import common.MenuListDialog;
import common.MenuListHelper;
import common.MenuUtils;
import common.OekakiFiles;
import o.MenuBuilder;
import common.OwnPostStore;
import common.PopupMenuWindow;
import common.PostForm;
import common.PostResponses;
import common.PostResult;
import common.Poster;
import common.ProgressTask;
import common.ReceiverRegistry;
import common.ReflectionTable;
import common.RemoteImageView;
import common.ResDraft;
import common.SettingsLauncher;
import common.SimpleDialog;
import common.ThreadCursor;
import common.ThreadDatabase;
import common.ThreadEntry;
import o.ThreadRecord;
import o.ToastHelper;
import common.ToolbarItem;
import common.ToolbarPrefs;
import common.ToolbarSettings;
import common.UploadCommentDialog;
import common.UploadInfo;
import common.UploadListener;
import common.Uploader;
import common.UriUtils;
import common.UrlInfo;
import common.Utils;

/**
 * Acts as the poster's confirm listener, the popup-menu callback, the upload-comment listener and
 * the dialog-result target, so results from all of these paths come back into this one instance.
 */
public class ResEditFragment extends BaseFragment
        implements Poster.ConfirmListener,
        PopupMenuWindow.Callback,
        UploadCommentDialog.Listener,
        DialogManager.DialogResultListener {
    /**
     * Bottom toolbar entries whose first argument is an action id for handleAction: 2131231169
     * reaches pickImages, 2131230970 opens the input chooser and 18 opens the body preview, while
     * 7 has no case here and falls through to the base class.
     */
    static final ToolbarItem[] menuDefinitions = {
            ToolbarItem.create(2131230970, 2131165383, 2131624403, true),
            ToolbarItem.create(18, 2131165380, 2131624374, true),
            ToolbarItem.create(2131231169, 2131165386, 2131624800, true),
            ToolbarItem.create(7, 2131165378, 2131624349, true),
    };

    /**
     * Whether the body uses the AA typeface with horizontal scrolling; it is saved in instance
     * state and applied again in onActivityCreated through the same action id the menus use.
     */
    private boolean aaMode;
    /**
     * Storage key for the draft, set in onActivityCreated: the board URL for a new thread and the
     * thread URL for a reply.
     */
    private String draftKey;
    /**
     * Board settings, looked up only in reply mode when the thread record exists; null for new
     * threads or when the lookup finds nothing.
     */
    BoardSettings threadInfo;
    /**
     * True when the thread's stored response count has reached its limit; onResume shows it in the
     * status line.
     */
    private boolean threadLimited;
    private boolean sage;
    /**
     * In-memory draft. saveDraft refreshes its text fields from the editors, and it also carries
     * the drawing id and the source URL.
     */
    private ResDraft draft;
    /**
     * Bound to the thread that builds the fragment; the delayed UI refreshes and the hand-off from
     * onConfirm to the captcha dialog all go through it.
     */
    Handler handler = new Handler();
    /**
     * Image URLs last found in the body. It starts empty, so the first scan shows the strip only
     * if the body holds image URLs.
     */
    CharSequence[] bodyImages = new CharSequence[0];
    /**
     * Non-null while a post runs: submit refuses to start another, and onConfirm takes it as proof
     * that a post is in progress.
     */
    private ProgressTask postTask;

    InputMethodManager inputMethodManager;
    private int route;
    /**
     * Time of the last successful post under this draft key, or 0 when there is none; it drives
     * the elapsed-seconds message.
     */
    long lastPostTime;
    private UrlInfo postInfo;
    private int postMode;
    private int highlightColor;
    /**
     * Forces saveDraft to store the draft even when no text changed, because a drawing was created
     * or attached.
     */
    boolean oekakiEdited;
    /**
     * Set once the user agrees to post with image links; refreshImages clears it whenever the set
     * of image URLs in the body changes.
     */
    boolean uploadConfirmed;
    /**
     * Picked images waiting for onResume, which either offers them as a drawing or uploads them.
     */
    ArrayList<Uri> pendingUris;

    private BookmarkTask bookmarkTask;

    /**
     * Written as 1 by the captcha dialog's OK button and read by onConfirm after its latch opens;
     * 0 means not confirmed.
     */
    int dialogResult;
    Dialog dialog;

    /**
     * Counts automatic confirmations made by the captcha countdown. The done action resets it, and
     * showCaptchaDialog stops counting down once it reaches 10.
     */
    int captchaCount = 0;

    /**
     * Set when a post succeeds so that onPause does not write the form back into the just-updated
     * draft store.
     */
    boolean posted;
    /**
     * Ensures the body asks for focus only once per saved fragment state, not on every resume.
     */
    boolean focusRequested;
    ToolbarSettings menuItems
            = new ToolbarSettings(menuDefinitions, 80, 80);
    PopupMenuWindow popupMenu;


    /**
     * Throws at once without an activity or arguments, because the "_data" argument holds the URL
     * that decides between reply and new-thread mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getActivity() == null || getArguments() == null) {
            throw new IllegalStateException();
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A thread key in the parsed URL selects reply mode; without one the editor starts a new
        // thread on the board.
        postInfo = UrlInfo.parse(getArguments().getString("_data"));
        postMode = postInfo.threadKey != null
                ? POST_REPLY : POST_NEW_THREAD;
        highlightColor = getAppTheme().highlightColor;
        if (savedInstanceState != null) {
            aaMode = savedInstanceState.getBoolean("aaMode", false);
            focusRequested = savedInstanceState.getBoolean("focusRequested");
            oekakiEdited = savedInstanceState.getBoolean("oekakiEdited");
        }
    }

    /**
     * The popup activity gets its own layout. On API 26 and later, autofill is turned off for the
     * whole view tree so the system does not offer to fill the post fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        if (getActivity() instanceof ResEditActivity.PopupActivity) {
            root = inflater.inflate(2131361877, container, false);
        } else {
            root = inflater.inflate(2131361875, container, false);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            root.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        return root;
    }

    /**
     * Only the entering transition inside the popup activity gets the custom animation; exits and
     * the full-screen activity keep the default.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!enter || !(getActivity() instanceof ResEditActivity.PopupActivity)) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        return FragmentAnimations.create(getContext(), true);
    }

    /**
     * Tracks the most pointers seen during one gesture and acts on the final release. Two fingers
     * trigger the id that handleAction routes to pickImages, and three fingers open the drawing
     * action, but only when isOekakiAvailable. Example: in a two-finger tap the second
     * pointer-down sets pointerCount to 2, then ACTION_UP picks images and resets the count to 0.
     * Returning false leaves normal text handling intact.
     */
    @SuppressLint("ClickableViewAccessibility")
    void setupBodyTouchListener() {
        mEditBody.setOnTouchListener(new View.OnTouchListener() {
            int pointerCount;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pointerCount = Math.max(pointerCount, event.getPointerCount());
                        break;
                    case MotionEvent.ACTION_UP:
                        switch (pointerCount) {
                            case 2:
                                handleAction(2131231169, null);
                                break;
                            case 3:
                                if (isOekakiAvailable()) {
                                    handleAction(2131230991, null);
                                }
                                break;
                        }
                        pointerCount = 0;
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Shift+Enter without Alt submits on key down. The event is still not consumed, so the key
        // also reaches the editor.
        mEditBody.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch(event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if (event.isShiftPressed() && !event.isAltPressed()
                            && keyCode == KeyEvent.KEYCODE_ENTER) {
                            submit();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        setupBodyTouchListener();

        // Two done buttons may exist. If the layout binds done_view, the other button is hidden.
        // If not, that button becomes mDoneView and takes id 2131230858, the id that handleAction,
        // onLongClick and onCreateContextMenu match for the done button.
        Button doneView = (Button) findViewById(2131230859);
        if (mDoneView == null) {
            mDoneView = doneView;
            mDoneView.setId(2131230858);
        } else {
            doneView.setVisibility(View.GONE);
        }
        // Restores the last cellular choice; onPause writes it back only while the box is visible.
        mUseCellular.setChecked(
                getPrefs(getApp()).getBoolean("useCellular", false)
        );

        // The icon frame takes its background from the app theme at creation.
        mBeIconContainer.setBackgroundDrawable(getAppTheme().getFrameBackground());
    }

    boolean isDialogMode() {
        return getActivity() instanceof ResEditActivity.PopupActivity;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // The popup is dismissed before state is saved, so none stays attached to the view
        // hierarchy being torn down.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        super.onSaveInstanceState(outstate);
        outstate.putBoolean("aaMode", aaMode);
        outstate.putBoolean("focusRequested", focusRequested);
        outstate.putBoolean("oekakiEdited", oekakiEdited);
    }

    /**
     * Runs after the views are bound. It picks the draft key, loads or creates the draft, applies
     * the argument extras, then reads the thread record to set the screen title, the sage state
     * and the limit.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDoneView.setOnClickListener(this);

        if (postMode == POST_NEW_THREAD) {
            mEditTitle.setVisibility(View.VISIBLE);
            mDoneView.setText(2131624331);
            draftKey = postInfo.getBoardUrl();
        } else {
            draftKey = postInfo.getThreadUrl();
        }

        // A stored draft wins. Otherwise a new draft copies name and mail from the last used entry
        // for the same key, so a reply keeps the identity used before.
        DraftStore draftStore = DraftStore.getInstance(getApp());
        DraftEntry draft2ch = draftStore.findDraft(draftKey);
        if (draft2ch == null) {
            draft = new ResDraft();
            draft.key = draftKey;
            DraftEntry front = draftStore.findLastUsed(draftKey);
            if (front != null) {
                draft.name = front.name;
                draft.mail = front.mail;
            }
        } else {
            draft = draft2ch.toDraft();
        }
        if (getArguments() == null) {
            throw new IllegalStateException();
        }
        // A subject passed in the arguments replaces the draft title before the fields are filled.
        String title = getArguments().getString(Intent.EXTRA_SUBJECT);
        if (!TextUtils.isEmpty(title)) {
            draft.title = title;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Thumbnails are 96 scaled pixels square; at a scaledDensity of 2.0 that is 192 by 192
        // pixels.
        mImagesView.setImageSize(
                (int)(96 * metrics.scaledDensity),
                (int)(96 * metrics.scaledDensity));

        mEditBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                    int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence,
                    int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: each edit cancels the pending scan and schedules a new one 500 ms
                // later, so typing a URL one character at a time causes a single scan after the
                // pause.
                handler.removeCallbacks(refreshImages);
                handler.postDelayed(refreshImages, 500L);
            }
        });

        mEditName.setText(draft.name);
        mEditMail.setText(draft.mail);
        mEditTitle.setText(draft.title);
        mEditBody.setText(draft.body);

        if (getArguments().getBoolean("isDialog")) {
            mEditBody.setMinLines(5);
        }
        // Shared text is appended on its own line. With an empty body, lastIndexOf gives -1, which
        // equals len-1, so the text goes in with no leading newline. A body of "abc" becomes
        // "abc\n" followed by the text.
        String extraText = getArguments().getString(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(extraText)) {
            String oldBody = mEditBody.getText().toString();
            int len = oldBody.length();
            if (oldBody.lastIndexOf('\n') == len-1) {
                mEditBody.getText().append(extraText);
            } else {
                mEditBody.getText().append('\n').append(extraText);
            }
        }
        // Both source keys are needed to build a next-thread template; applySourceArgs overwrites
        // the title and body just filled from the draft.
        if (getArguments().containsKey("sourceTitle")
                && getArguments().containsKey("source1ress")) {
            applySourceArgs(getArguments());
        }

        mDoneView.setOnCreateContextMenuListener(this);

        // Applies AA mode restored from instance state through the same action the menu uses.
        if (aaMode) {
            handleAction(2131231093, null);
        }

        if (postMode == POST_REPLY) {
            // Reply mode reads the local thread record for its title, sage flag and response
            // count. The finally block closes the cursor even when no row is found.
            ThreadCursor threadRecCur = ThreadDatabase
                    .queryThread(postInfo.getBoard(), postInfo.threadKey);
            try {
                if (threadRecCur != null && threadRecCur.moveToNext()) {
                    setTitle(getString(2131623954, threadRecCur.getTitle()));
                    sage = threadRecCur.isSage();
                    // A URL limit of Integer.MAX_VALUE means none was given, so the board limit is
                    // used. Example: a board limit of 1000 with 1000 stored responses marks the
                    // thread limited. Without board settings the limit stays MAX_VALUE and the
                    // thread is never marked.
                    int resLimit = postInfo.getResLimit();
                    threadInfo = getApp()
                            .getBoardSettings(postInfo.getBoard(), true);
                    if (threadInfo != null) {
                        if (resLimit == Integer.MAX_VALUE) {
                            resLimit = threadInfo.getResLimit();
                        }
                        String defaultName
                                = threadInfo.getDefaultName(null);
                        if (!TextUtils.isEmpty(defaultName)) {
                            mEditName.setHint(defaultName);
                        }
                        // Emoji input is allowed by setting a flag in the body's input extras,
                        // which the keyboard reads when it connects.
                        if (threadInfo.isEmojiAllowed()) {
                            Bundle extras = mEditBody
                                    .getInputExtras(true);
                            if (extras != null)
                                extras.putBoolean("allowEmoji", true);
                        }
                    }
                    draft.threadTitle = threadRecCur.getTitle();
                    threadLimited = threadRecCur.getResCount()
                            >= resLimit;
                } else {
                    // Without a local thread record the screen title falls back to the board
                    // title.
                    setTitle(getString(2131623952, getBoardTitle(postInfo.getBoard())));
                }
            } finally {
                Utils.closeCursor(threadRecCur);
            }
        } else {
            // A new thread records the board title as its thread title, and the screen title uses
            // it.
            String subject = getBoardTitle(postInfo.getBoard());
            draft.threadTitle = subject;
            setTitle(getString(2131623953, subject));
        }

        initExtraButtons(60);
        if (getToolbarView() != null) {
            getToolbarView().setSearchEnable(false);
        }
        // The cursor goes to the end so typing continues after any loaded or appended text.
        int bodyLen = mEditBody.length();
        mEditBody.setSelection(bodyLen);

        // Hides the upload status bar and installs the toolbar items now that the views exist.
        setUploadStatus(null, false);
        updateBottomBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        boolean result;
        switch (aItem.getItemId()) {
            case 2131231168:
                openUploadList();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(aItem);
                break;
        }
        return result;
    }

    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        // Dispatches results by request code. The input-method result inserts its replace_key text
        // at the cursor, the upload list appends a link, and the gallery result only stores URIs
        // for onResume to handle.
        switch (aRequestCode) {
            case REQUEST_CODE_SIMEJI:
                if (aResultCode == Activity.RESULT_OK && aData != null) {
                    String replaceKey
                            = aData.getStringExtra("replace_key");
                    if (replaceKey != null) {
                        insertText(replaceKey, false, false);
                    }
                }
                break;
            case REQUEST_CODE_PICK_ATTACHMENT:
                onUploadListResult(aResultCode, aData);
                break;
            case REQUEST_CODE_GALLERY:
                onGalleryResult(aResultCode, aData);
                break;
            default:
                super.onActivityResult(aRequestCode, aResultCode, aData);
        }
    }

    /**
     * Cancels the running tasks so their callbacks stop touching this fragment, and dismisses any
     * open dialog so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        if (bookmarkTask != null) {
            bookmarkTask.cancel(true);
            bookmarkTask = null;
        }
        if (postTask != null) {
            postTask.cancel(true);
            postTask = null;
        }
    }

    /**
     * Only the two known routes relabel the done button; any other stored route leaves the current
     * text.
     */
    private void updateDoneButton() {
        switch (route) {
            case ROUTE_AUTO:
                mDoneView.setText(2131624749);
                break;
            case ROUTE_JANE:
                mDoneView.setText(2131624318);
                break;
            default:
                break;
        }
    }

    /**
     * Adds an entry that replaces the whole field text with value and moves the cursor to the end;
     * it serves both the clear entry, with an empty value, and the history entries.
     */
    private void addSetTextItem(Menu menu,
            final EditText editText, String title, final String value) {
        menu.add(title)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem aItem) {
                        editText.setText(value);
                        editText.setSelection(editText.length());
                        return true;
                    }
                });
    }

    /**
     * Adds an entry that inserts text at the cursor; with forceInsert the inserted range also gets
     * the highlight background.
     */
    private void addInsertItem(Menu menu,
            final EditText editor, String title,
            final String insert, final boolean forceInsert) {
        menu.add(title)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem aItem) {
                        insertText(insert, false, forceInsert);
                        return true;
                    }
                });
    }

    /**
     * In append mode the text goes at the end, preceded by a newline unless the body is empty or
     * already ends with one, so "ab" plus "cd" gives "ab\ncd". Otherwise both ends of the replaced
     * range are the selection start, so the text is inserted there and any selected text stays.
     */
    private void insertText(String contents, boolean appendMode, boolean forceInsert) {
        Editable e = mEditBody.getEditableText();
        if (appendMode) {
            int len = e.length();
            if (len > 0 && e.charAt(len - 1) != '\n') {
                contents = "\n" + contents;
            }
            e.insert(len, contents);
        } else {
            int pos = mEditBody.getSelectionStart();
            e.replace(pos, mEditBody.getSelectionStart(), contents);
            if (forceInsert) {
                e.setSpan(new BackgroundColorSpan(highlightColor),
                        pos, pos + contents.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * Chooses between classic long-press context menus and floating action-mode menus. Classic
     * menus are used below API 23, and from API 23 to 27 unless the floatingTextMenu preference is
     * 1; API 28 and later get the floating callbacks. In the classic branch the custom callbacks
     * are cleared on API 23 and later so the two schemes do not mix.
     */
    void setupTextMenus() {
        EditText[] editors = new EditText[] {
                mEditMail, mEditName, mEditBody
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                        && ToolbarPrefs.getInt(ToolbarPrefs.floatingTextMenu) != 1) {

            for (EditText editor: editors) {
                editor.setOnCreateContextMenuListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    editor.setCustomInsertionActionModeCallback(null);
                    editor.setCustomSelectionActionModeCallback(null);
                }
            }
        } else {
            for (EditText editor: editors) {
                editor.setOnCreateContextMenuListener(null);
            }
            // History entries are added with item id 0, which
            // TextActionModeCallback.onActionItemClicked treats as an instruction to replace the
            // field with the item's title.
            ActionMode.Callback callback5 = new TextActionModeCallback(mEditMail) {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    for (String text: getApp().getPostHistory().getMails()) {
                        menu.add(1, 0, 10, text);
                    }
                    return true;
                }

            };
            mEditMail.setCustomSelectionActionModeCallback(callback5);
            mEditMail.setCustomInsertionActionModeCallback(
                    callback5);
            ActionMode.Callback callback2 = new TextActionModeCallback(mEditName) {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    for (String text: getApp().getPostHistory().getNames()) {
                        menu.add(1, 0, 10, text);
                    }
                    return true;
                }
            };
            mEditName.setCustomSelectionActionModeCallback(callback2);
            mEditName.setCustomInsertionActionModeCallback(callback2);
            ActionMode.Callback callback3 = new TextActionModeCallback(mEditBody) {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(2131427345, menu);
                    return true;
                }

                // Visibility follows the classic body menu. The quote item needs a sourceBody
                // argument, two items are hidden in dialog mode, only one of the AA on and off
                // items shows, and drawing shows only when available.
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    MenuUtils.setVisible(menu, 2131231023,
                            getArguments() != null
                                    && !TextUtils.isEmpty(getArguments().getString("sourceBody")));

                    MenuUtils.setVisible(menu, 2131230970,
                        !isDialogMode());
                    MenuUtils.setVisible(menu, 2131231169,
                            !isDialogMode());
                    MenuUtils.setVisible(menu, 2131231093,
                            !aaMode);
                    MenuUtils.setVisible(menu, 2131231165,
                            aaMode);
                    MenuUtils.setVisible(menu, 2131230991,
                            isOekakiAvailable());
                    return super.onPrepareActionMode(mode, menu);
                }

                // Items with id 0 skip handleAction and go to the base callback; all other items
                // are offered to handleAction first.
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem aItem) {
                    boolean result;
                    if (aItem.getItemId() != 0 && handleAction(aItem.getItemId(), aItem)) {
                        result = true;
                    } else {
                        result = super.onActionItemClicked(mode, aItem);
                    }
                    return result;
                }
            };
            mEditBody.setCustomSelectionActionModeCallback(callback3);
            mEditBody.setCustomInsertionActionModeCallback(callback3);
        }
    }

    /**
     * Runs on every return, including from pickers. It reloads the route, rebuilds the text menus,
     * restarts the last-post timer, refreshes the thread status and the drawing, and handles
     * images picked while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolbarItem(2131230970,
                IconTheme.get(getApp()).imeIcon, 2131624403);

        loadRoute();
        setupTextMenus();

        if (!focusRequested) {
            focusRequested = true;
            mEditBody.requestFocus();
        }

        // Looks up the last posted time for this draft key; updateTimeMessage then shows or hides
        // the elapsed time and reschedules itself.
        lastPostTime = 0;
        if (postInfo != null) {
            DraftEntry entry = DraftStore
                    .getInstance(getContext()).findPosted(draftKey);
            if (entry != null) {
                lastPostTime = entry.postedTime;
            }
        }
        updateTimeMessage.run();
        // Builds a status line such as "label(reason)". Sage is named when set, otherwise the
        // limit, so sage wins when both hold.
        if (sage || threadLimited) {
            StringBuilder text = new StringBuilder();
            text.append(getString(2131624168));
            text.append('(');
            if (sage) {
                text.append(getString(2131624122));
            } else {
                text.append(getString(2131624777));
            }
            text.append(')');
            mThreadStatus.setText(text);
            mThreadStatus.setVisibility(View.VISIBLE);
        } else {
            mThreadStatus.setVisibility(View.GONE);
        }

        refreshOekaki();

        // A single 500x250 PNG on a board that supports drawings is offered as a drawing, and
        // pendingUris stays set until onOekakiImageConfirmed reads it. Any other pick is uploaded
        // at once and cleared.
        if (pendingUris != null) {
            if (isOekakiAvailable() && pendingUris.size() == 1
                    && isOekakiImage(pendingUris.get(0))) {
                confirmOekakiImage(pendingUris.get(0));
            } else {
                uploadImages(pendingUris);
                pendingUris = null;
            }
        }

        // The cellular checkbox appears only when the preference allows it and the device has
        // cellular.
        if (ToolbarPrefs.isCellularSelectable() && Utils.hasCellular(getApp())) {
            mUseCellular.setVisibility(View.VISIBLE);
        } else {
            mUseCellular.setVisibility(View.GONE);
        }

        refreshBeIcon();
    }

    /**
     * Reads the stored route, defaulting to ROUTE_AUTO. A stored ROUTE_JANE falls back to
     * ROUTE_AUTO while it is unavailable, and other values are returned unchanged.
     */
    public static int getRoute(Context context) {
        int intRoute = getPrefs(context).getInt("route", ROUTE_AUTO);
        switch (intRoute) {
            case ROUTE_JANE:
                if (!ToolbarPrefs.isJaneAvailable()) {
                    intRoute = ROUTE_AUTO;
                }
                break;
        }
        return intRoute;
    }

    /**
     * apply() writes to disk asynchronously, but it updates the in-memory preferences at once, so
     * the next getRoute already sees the new route.
     */
    static void setRoute(Context context, int aRoute) {
        getPrefs(context).edit()
                .putInt("route", aRoute)
                .apply();
    }

    /**
     * Saves the draft unless a post succeeded. The cellular choice is stored only while its box is
     * shown, so a hidden box never overwrites the saved choice.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!posted) saveDraft(false);
        if (mUseCellular.getVisibility() == View.VISIBLE) {
            getPrefs(getApp()).edit()
                    .putBoolean("useCellular", mUseCellular.isChecked())
                    .apply();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the self-rescheduling timer and any pending image scan while the screen is not
        // visible; onResume restarts the timer.
        handler.removeCallbacks(updateTimeMessage);
        handler.removeCallbacks(refreshImages);
    }

    /**
     * Copies the four fields into the draft, and stores it only when update reports a change, a
     * drawing was edited, or clearForm is set. With clearForm the draft is cleared before saving,
     * so the stored entry for this key is emptied after a successful post.
     */
    private void saveDraft(boolean clearForm) {
        boolean edited = false;
        if (draft.update(
                mEditTitle.getText().toString(),
                mEditName.getText().toString(),
                mEditMail.getText().toString(),
                mEditBody.getText().toString())) {
            edited = true;
        }
        if (oekakiEdited) {
            edited = true;
        }
        if (clearForm || edited) {
            if (clearForm) draft.clear();
            DraftStore.getInstance(getApp()).save(draft);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isDialogMode()) {
            inflater.inflate(2131427346, menu);
        } else {
            inflater.inflate(2131427347, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates a menu resource into a detached MenuBuilder and runs onPrepareOptionsMenu on it so
     * the same visibility rules apply. It then shows the menu as a popup anchored to v, and clicks
     * come back through onItemClick to onOptionsItemSelected.
     */
    void showPopupMenu(View v, int menuId) {
        if (getActivity() == null) return;
        if (popupMenu != null) popupMenu.dismiss();

        MenuBuilder menu = new MenuBuilder(v.getContext());
        getActivity().getMenuInflater().inflate(menuId, menu);
        onPrepareOptionsMenu(menu);
        MenuListHelper helper = new MenuListHelper(v.getContext(), menu);
        PopupMenuWindow popupMenu = new PopupMenuWindow(getActivity(), helper, this);
        popupMenu.show(v);
        this.popupMenu = popupMenu;
    }

    /**
     * Classic context menus, chosen by view id. The body menu adds quote, AA, drawing and
     * signature entries. The done button opens the route chooser instead of a menu. The mail and
     * name fields list a clear entry followed by their history.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (getActivity() == null) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        switch (v.getId()) {
            case 2131230781:
                getActivity().getMenuInflater().inflate(2131427344, menu);
                String source = getArguments().getString("sourceBody");
                if (!TextUtils.isEmpty(source)) {
                    addInsertItem(menu, mEditBody,
                            getString(2131624622), source, false);
                }
                // Hides the entry for the mode already active, leaving only the switch to the
                // other mode.
                MenuItem aaModeItem = menu.findItem(aaMode ? 2131231093 : 2131231165);
                if (aaModeItem != null) {
                    aaModeItem.setVisible(false);
                }
                MenuUtils.setVisible(menu, 2131230991, isOekakiAvailable());
                BoardListStore siteInfo = BoardListStore
                        .getInstance(getActivity());
                // The signature string serves as both the entry title and the inserted text.
                String aa = siteInfo.getSignature();
                addInsertItem(menu, mEditBody, aa, aa, false);
                break;
            case 2131230858:
                showRouteDialog();
                break;
            case 2131230959:
                addSetTextItem(menu, mEditMail, "クリア", "");
                for (String str : getApp().getPostHistory().getMails()) {
                    addSetTextItem(menu, mEditMail, str, str);
                }
                break;
            case 2131230971:
                addSetTextItem(menu, mEditName, "クリア", "");
                for (String str : getApp().getPostHistory().getNames()) {
                    addSetTextItem(menu, mEditName, str, str);
                }
                break;
            default:
                break;
        }
    }

    void loadRoute() {
        route = getRoute(getActivity());
        updateDoneButton();
    }

    /**
     * Re-reads the route on dismiss, because the chooser writes only to preferences, then
     * refreshes the button label and the toolbar.
     */
    void showRouteDialog() {
        showRouteChooser(getActivity(),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadRoute();
                        updateBottomBar();
                    }
                });
    }

    /**
     * Maps a route to its chooser item id; unknown routes fall through the default label to the
     * auto entry.
     */
    static int routeMenuId(int aRoute) {
        switch (aRoute) {
            default:
            case ROUTE_AUTO:
                return 2131231063;
            case ROUTE_JANE:
                return 2131231062;
        }
    }

    /**
     * Unknown routes get the auto label through the same default fall-through.
     */
    public static String routeName(Context context, int aRoute) {
        String routeText;
        switch (aRoute) {
            default:
            case ROUTE_AUTO:
                routeText = context.getString(2131624580);
                break;
            case ROUTE_JANE:
                routeText = context.getString(2131624579);
                break;
        }
        return routeText;
    }

    /**
     * Static so other screens can show the same chooser. Choosing an item only stores the route,
     * and callers learn of it through the dismiss listener. Row 0 is checked first as a fallback,
     * then the row whose id equals routeMenuId of the stored route takes the check when found.
     */
    public static MenuListDialog showRouteChooser(final Activity activity,
            DialogInterface.OnDismissListener listener) {
        int aRoute = getRoute(activity);

        MenuBuilder menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(2131427342, menu);
        // Hides the ROUTE_JANE entry while that route is unavailable, matching getRoute's
        // fallback.
        if (!ToolbarPrefs.isJaneAvailable()) {
            menu.findItem(2131231062).setVisible(false);
        }

        MenuListDialog dialog = MenuListDialog.create(activity,
                activity.getString(2131624356),
                menu, 2131361910,
                new MenuListDialog.Listener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem aItem) {
                        int route = -1;
                        switch (aItem.getItemId()) {
                            case 2131231063:
                                route = ROUTE_AUTO;
                                break;
                            case 2131231062:
                                route = ROUTE_JANE;
                                break;
                        }
                        if (route != -1) {
                            setRoute(activity, route);
                        }
                        return true;
                    }
                });

        dialog.setOnDismissListener(listener);

        ListView listView = (ListView) dialog.getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(0, true);
        int checkedId = routeMenuId(aRoute);
        for (int i = 0, n = listView.getCount(); i < n; i++) {
            long id = listView.getItemIdAtPosition(i);
            if (id == checkedId) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
                break;
            }
        }

        return dialog;
    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        boolean result;
        if (handleAction(aItem.getItemId(), aItem)) {
            result = true;
        } else {
            result = super.onContextItemSelected(aItem);
        }
        return result;
    }

    /**
     * Central dispatcher for toolbar, menu, context-menu, gesture and click actions, selected by
     * id. It returns false without an activity or context; unknown ids go to the base class, whose
     * result is returned.
     */
    @Override
    public boolean handleAction(int aActionId, Object aExtras) {
        boolean result = true;
        if (getActivity() == null
                || getContext() == null) {
            result = false;
        } else {
            switch (aActionId) {
                // Previews the body by handing it to the image viewer as one item with an "aa:"
                // prefix; an empty body only shows a toast.
                case 18:
                {
                    ArrayList<Object> images = new ArrayList<>();
                    String text = mEditBody.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        ToastHelper.show(getApp(), 2131624160, Toast.LENGTH_SHORT);
                    } else {
                        images.add("aa:" + text);
                        Intent intent = ImagesViewer2Activity.createIntent(getActivity(), images, 0);
                        startActivity(intent);
                    }
                    break;
                }
                // Both ids start the login or logout task; pressing again while one runs cancels
                // it instead.
                case 2131230771:
                    startBookmarkTask(true);
                    break;
                case 2131230772:
                    startBookmarkTask(false);
                    break;
                case 2131230773:
                    refreshBeIcon();
                    break;
                case 2131230774:
                    SettingsLauncher.open(getActivity(),
                            RoidonSettingFragment.AccountFragment.class);
                    break;
                // Asks before clearing the body; the answer returns to onDialogResult under
                // REQUEST_CLOSE_DIALOG.
                case 2131230803:
                    if (getFragmentManager() != null) {
                        AppDialog dialog = DialogManager.newInstance(
                                null, getString(2131624098),
                                2131361905);
                        dialog.setTargetFragment(this, REQUEST_CLOSE_DIALOG);
                        dialog.show(getFragmentManager(), "dialog");
                    }
                    break;
                // Session clearing is offered only for the two known routes.
                case 2131230807:
                    switch (route) {
                        case ROUTE_AUTO:
                        case ROUTE_JANE:
                            showClearSessionDialog(getActivity(), null);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2131230854:
                    insertText(BoardListStore
                            .getInstance(getActivity()).getSignature(), false, false);
                    break;
                // A manual submit resets the captcha auto-confirm counter.
                case 2131230858:
                    captchaCount = 0;
                    submit();
                    break;
                case 2131230970:
                    openSimeji();
                    break;
                // Creates a drawing id only when the draft has none, and marks the draft edited so
                // saveDraft stores the id even when the text is unchanged.
                case 2131230991:
                    if (!draft.hasOekaki(getActivity())) {
                        draft.oekakiId = OekakiFiles.newId(postInfo);
                        oekakiEdited = true;
                    }
                    BoardListStore.openOekaki(getActivity(),
                            0, draft.oekakiId);
                    break;
                // Appends the quoted source body at the end, on its own line.
                case 2131231023:
                    if (getArguments() != null) {
                        String source = getArguments().getString("sourceBody");
                        if (!TextUtils.isEmpty(source)) {
                            insertText(source, true, false);
                        }
                    }
                    break;
                // Removes the drawing from the draft; refreshOekaki then hides its layout.
                case 2131231043:
                    draft.removeOekaki(getApp());
                    refreshOekaki();
                    break;
                // AA mode uses a special typeface and lets long lines scroll instead of wrapping;
                // the off case restores the default.
                case 2131231093:
                    aaMode = true;
                    mEditBody.setTypeface(ToolbarPrefs.getAaTypeface(getContext()));
                    mEditBody.setHorizontallyScrolling(true);
                    break;
                case 2131231118:
                    showRouteDialog();
                    break;
                case 2131231165:
                    aaMode = false;
                    mEditBody.setTypeface(Typeface.DEFAULT);
                    mEditBody.setHorizontallyScrolling(false);
                    break;
                case 2131231168:
                    openUploadList();
                    break;
                case 2131231169:
                    pickImages();
                    break;
                default:
                    result = super.handleAction(aActionId, aExtras);
                    break;
            }
        }
        return result;
    }

    /**
     * Asks any activity that answers this intercept action for replacement text, through a
     * chooser; the result comes back as replace_key in onActivityResult.
     */
    private void openSimeji() {
        Intent intent = new Intent("com.adamrocker.android.simeji.ACTION_INTERCEPT");
        intent.addCategory("com.adamrocker.android.simeji.REPLACE");
        intent.putExtra("replace_key", "");
        startActivityForResult(
                Intent.createChooser(intent, getString(2131624403)),
                REQUEST_CODE_SIMEJI);
    }

    /**
     * Guards posting in two steps. When the body has image URLs not yet confirmed and at least one
     * thumbnail has loaded a bitmap, a confirmation dialog opens and submit returns;
     * onDialogResult then sets uploadConfirmed and calls submit again. Images whose thumbnails
     * have not loaded do not trigger the dialog. A running postTask then blocks a second post.
     */
    protected void submit() {
        boolean hasLoadedImage = false;
        Utils.hideKeyboard(mEditBody);

        if (bodyImages.length > 0 && !uploadConfirmed) {
            // Scans the strip from the last child backwards and stops at the first thumbnail that
            // has a bitmap.
            for (int i = mImagesView.getChildCount()-1; i >= 0; i--) {
                View v = mImagesView.getChildAt(i);
                if (v instanceof RemoteImageView) {
                    ImageItem post = ((RemoteImageView) v).getItem();
                    if (post != null && post.getBitmap() != null) {
                        hasLoadedImage = true;
                        break;
                    }
                }
            }

            if (hasLoadedImage) {
                showImageConfirmDialog();
                return;
            }
        }

        if (postTask != null) {
            Log.v("ResEditActivity","連投阻止");
            return;
        }
        switch (postMode) {
            case POST_REPLY:
                postReply();
                break;
            case POST_NEW_THREAD:
                postNewThread();
                break;
        }
    }

    protected void showImageConfirmDialog() {
        if (getFragmentManager() == null) return;
        AppDialog dialog = DialogManager.newInstance(
                null, getString(2131624261),
                2131361905);
        dialog.setTargetFragment(this, REQUEST_CONFIRM_IMAGE_POST);
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Cellular is forced only when the box is both visible and checked; in every other case the
     * poster picks the connection.
     */
    Poster.ConnectionType getConnectionType() {
        Poster.ConnectionType connectionType
                = Poster.ConnectionType.AUTO;
        if (mUseCellular.getVisibility() == View.VISIBLE) {
            if (mUseCellular.isChecked()) {
                connectionType = Poster.ConnectionType.CELLULAR;
            }
        }
        return connectionType;
    }

    /**
     * A reply that carries a drawing may have an empty body, so validation runs only when there is
     * no drawing path. The draft is saved before sending, so a failed post keeps the text.
     */
    protected void postReply() {
        if (getActivity() == null) return;

        final String oekakiPath = draft.getOekakiPath(getApp());
        if (oekakiPath == null) {
            if (!validateBody()) return;
        }

        saveDraft(false);

        final PostForm form
                = new PostForm(
                mEditName.getText().toString(),
                mEditMail.getText().toString(),
                mEditBody.getText().toString()
                );

        final FragmentActivity activity = getActivity();
        try {
            // Resolves a class through ReflectionTable and invokes its static method with the
            // activity, on the main thread before the task starts. Reflection wraps failures, so
            // the underlying cause, when there is one, is rethrown unchanged through sneakyThrow.
            try {
                Object[] arguments = new Object[]{activity};
                ((Class<?>) ReflectionTable.lookup(4, '\0', 8))
                        .getMethod("\u02ce", Activity.class).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null)
                    throw cause;
                throw e;
            }
        } catch (Throwable aThrowable) {
            throw sneakyThrow(aThrowable);
        }

        postTask = new ProgressTask(getActivity(),
                getString(2131624393)) {
            // Starts the app-wide background-work count, which onPostExecute or onCancelled ends
            // while postTask is still set.
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                getApp().beginBackgroundWork();
            }

            // Both routes call sendReply, and the boolean is true only for ROUTE_JANE. This
            // fragment is passed as the confirm listener, which is how onConfirm is reached during
            // a send. Any exception becomes the result, so onPostExecute can report it.
            @Override
            public Object doInBackground(Object... params) {
                Context context = getContext();
                Object result;
                try {
                    switch (route) {
                        case ROUTE_JANE:
                            BoardListStore.getInstance(context);
                            result = BoardListStore
                                    .getPoster().sendReply(postInfo, form,
                                    oekakiPath, true, ResEditFragment.this,
                                            getConnectionType());
                            break;
                        case ROUTE_AUTO:
                        default:
                            BoardListStore.getInstance(context);
                            result = BoardListStore
                                    .getPoster().sendReply(postInfo, form,
                                    oekakiPath, false, ResEditFragment.this,
                                            getConnectionType());
                            break;
                    }
                } catch (Exception e) {
                    result = e;
                    e.printStackTrace();
                }
                return result;
            }

            // An exception shows its message, or its toString when the message is null, in the
            // retry dialog. A PostResult whose message PostResponses counts as success records the
            // post and closes the screen. Any other message is shown as an error. A null result or
            // a null message only clears postTask.
            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (postTask != null) {
                    getApp().endBackgroundWork();
                    postTask = null;
                }

                if (result != null) {
                    if (result instanceof Exception) {
                        Exception e = (Exception) result;
                        String message = e.getMessage() != null
                                ? e.getMessage() : e.toString();
                        showPostError(message);
                    } else {
                        PostResult postres = (PostResult) result;
                        String message = postres.message;
                        if (message != null) {
                            if (PostResponses.isSuccess(message)) {
                                ToastHelper.show(getApp(), 2131624394, Toast.LENGTH_SHORT);
                                // With a response number and own-post marking on, the response is
                                // marked in the thread's own-post store and the draft is saved as
                                // posted under that response's URL. Otherwise the draft is saved
                                // cleared. Both branches then flag the thread as posted and
                                // broadcast the URL info.
                                if (postres.resNumber != null &&
                                        getApp().getPostHistory().isOwnPostMarkEnabled()) {
                                    getApp();
                                    File baseDir = BoardListStore.getDatStore().getThreadDir(postInfo);
                                    OwnPostStore rrc
                                            = new OwnPostStore(baseDir);
                                    rrc.mark(postres.resNumber.intValue(), 1);
                                    String resKey = postInfo.getResUrl(postres.resNumber.intValue());
                                    DraftStore.getInstance(getApp()).savePosted(
                                            new DraftEntry(draft), resKey);
                                } else {
                                    saveDraft(true);
                                }
                                ThreadDatabase.notifyPosted(getApp(), postInfo);

                                Intent intent = new Intent(".posted");
                                intent.putExtra("urlinfo", postInfo);
                                ReceiverRegistry.broadcast(intent);
                                Log.d("ResEditActivity","投稿完了1");
                                getActivity().setResult(Activity.RESULT_OK);
                                // posted stops onPause from saving the form again while the
                                // activity finishes.
                                posted = true;
                                getActivity().finish();
                            } else {
                                showPostError(message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(Object result) {
                super.onCancelled(result);
                if (postTask != null) {
                    postTask = null;
                    getApp().endBackgroundWork();
                }
            }
        };
        postTask.execute();
    }

    /**
     * Runs two checks, each with its own alert. The body must contain something besides spaces,
     * tabs and newlines, and something must still remain after those characters and any
     * signature-style line (name, dotted version, slash-separated fields, two MB sizes) are
     * removed. A body of "  \n" fails the first check; a body holding only such a signature line
     * fails the second.
     */
    private boolean validateBody() {
        if (getActivity() == null) return false;
        String body = mEditBody.getText().toString();
        if (TextUtils.isEmpty(body.replaceAll("[ \t\n]", ""))) {
            Alerts.show(getActivity(), 2131624166);
            return false;
        }
        // 意味のない書き込み
        body = body.replaceAll("[ \t\n]|2chMate \\d+(\\.\\d+)+.*/.+/.+/\\d(\\.\\d+)+.*/\\d+.\\dMB/\\d+.\\dMB", "");
        if (TextUtils.isEmpty(body)) {
            Alerts.show(getActivity(), 2131624167);
            return false;
        }
        return true;
    }

    /**
     * New threads need a non-empty title and a valid body; unlike replies, a drawing does not
     * excuse an empty body. The entry sent is built from the fields with newlines stripped from
     * the title, and it carries the draft's source URL, drawing id, extra and thread title.
     */
    protected void postNewThread() {
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(mEditTitle.getText())) {
            Alerts.show(getActivity(), 2131624190);
            return;
        }
        if (!validateBody()) return;

        saveDraft(false);

        final DraftEntry entry = new DraftEntry(draftKey,
                mEditTitle.getText().toString().replaceAll("\n", ""),
                    mEditName.getText().toString(),
                    mEditMail.getText().toString(),
                    mEditBody.getText().toString(),
                0L, 0L,
                draft.sourceUrl, draft.oekakiId, draft.extra, draft.threadTitle);

        // This task never opens the background-work count, so its callbacks only clear postTask.
        postTask = new ProgressTask(getActivity(),
                getString(2131624393)) {
            @Override
            public Object doInBackground(Object... params) {
                Context context = getContext();
                Object result;
                try {
                    switch (route) {
                        case ROUTE_JANE:
                            BoardListStore.getInstance(context);
                            result = BoardListStore
                                    .getPoster().sendThread(postInfo, entry,
                                            true, ResEditFragment.this,
                                                getConnectionType());
                            break;
                        case ROUTE_AUTO:
                        default:
                            BoardListStore.getInstance(context);
                            result = BoardListStore
                                    .getPoster().sendThread(postInfo, entry,
                                            false, ResEditFragment.this,
                                                getConnectionType());
                            break;
                    }
                } catch (Exception e) {
                    result = e;
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                postTask = null;
                if (result != null) {
                    if (result instanceof Exception) {
                        Exception e = (Exception) result;
                        String message = e.getMessage() != null
                                ? e.getMessage() : e.toString();
                        showPostError(message);
                    } else {
                        String message = ((PostResult) result).message;
                        if (message != null) {
                            if (PostResponses.isSuccess(message)) {
                                ToastHelper.show(getApp(), 2131624394, Toast.LENGTH_SHORT);
                                // On success the body is emptied on screen and the stored draft
                                // cleared, so the next editor for this board starts empty.
                                if (mEditBody != null) {
                                    mEditBody.setText("");
                                }
                                saveDraft(true);

                                // Broadcasts the board id so listeners can refresh for the new
                                // thread.
                                Intent intent = new Intent(".threadCreated");
                                intent.putExtra("bid", postInfo.getBoard());
                                ReceiverRegistry.broadcast(intent);
                                Log.d("ResEditActivity","投稿完了1");
                                posted = true;
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                showPostError(message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(Object result) {
                super.onCancelled(result);
                postTask = null;
            }
        };
        postTask.execute();
    }

    private void initExtraButtons(int count) {
    }

    /**
     * Returns the board title from the thread index, or an empty string when the board or its
     * title is unknown.
     */
    private String getBoardTitle(UrlInfo.Board board) {
        getApp();
        ThreadEntry thInfo
                = BoardListStore.getThreadIndex().find(board);
        String title = "";
        if (thInfo != null) {
            if (thInfo.title != null) {
                title = thInfo.title;
            }
        }
        return title;
    }

    /**
     * Toggles the task. A running task is cancelled and none starts. Otherwise a task logs in
     * (add) or out for postInfo; on finish an exception becomes a readable toast, and the icon is
     * refreshed in both cases.
     */
    private void startBookmarkTask(boolean add) {
        if (bookmarkTask != null) {
            bookmarkTask.cancel(true);
            bookmarkTask = null;
        } else {
            String message = getString(
                    add
                            ? 2131624024
                            : 2131624027);

            bookmarkTask
                    = new BookmarkTask(getActivity(), message) {
                @Override
                public void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (result instanceof Exception) {
                        String message = ((Exception) result).getMessage();
                        message = ErrorMessages
                                .toReadable(message, true);
                        ToastHelper.showText(getApp(),
                                message, Toast.LENGTH_LONG);
                    }
                    bookmarkTask = null;
                    refreshBeIcon();
                }
            };
            bookmarkTask
                    .execute(add, postInfo);
        }
    }

    /**
     * SPAN_INCLUSIVE_EXCLUSIVE makes text typed at the start of the range take the highlight,
     * while text typed at its end does not.
     */
    private void highlight(SpannableStringBuilder en, int start, int end) {
        int flags = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
        en.setSpan(new BackgroundColorSpan(highlightColor), start, end, flags);
    }

    /**
     * Builds a next-thread template from the source thread: the title gets its number raised by
     * one, and the body gets a highlighted link to the source thread. The source URL is also
     * stored on the draft.
     */
    private void applySourceArgs(Bundle args) {
        String sourceTitle = args.getString("sourceTitle");
        String source1ress = args.getString("source1ress");
        String sourceUrl = args.getString("sourceUrl");
        draft.sourceUrl = sourceUrl;

        SpannableStringBuilder title = new SpannableStringBuilder(sourceTitle);
        // First tries a "Part" marker followed by digits, ASCII or full-width, ignoring case: "Foo
        // Part.12 bar" splits into "Foo Part.", "12" and " bar". Failing that, the second pattern
        // takes the last digit run that follows a non-digit, so "Foo 3rd 5" splits into "Foo 3rd
        // ", "5" and "". A title like "12abc" matches neither.
        Matcher match = Pattern.compile("^(.*Part\\.?)([0-9０-９]+)(.*?)$", Pattern.CASE_INSENSITIVE).matcher(title);
        if (!match.find()) {
            match = Pattern.compile("^(.*[^0-9０-９])([0-9０-９]+)([^0-9０-９]*?)$", Pattern.CASE_INSENSITIVE).matcher(title);
            if (!match.find()) match = null;
        }
        if (match != null) {
            title.clear();
            title.append(match.group(1));
            int s1 = title.length();
            // The number is raised by one and written in ASCII digits, highlighted: "Part.12"
            // becomes "Part.13", and a full-width "９" becomes "10".
            int next = parseNumber(match.group(2)) + 1;
            title.append(String.valueOf(next));
            highlight(title, s1, title.length());
            title.append(match.group(3));
        } else {
            // A title with no usable number gets " Part.2" appended, highlighted.
            int s1 = title.length();
            title.append(" Part.2");
            highlight(title, s1, title.length());
        }
        SpannableStringBuilder body = new SpannableStringBuilder();
        // Spaces before each newline are dropped and the whole text trimmed before searching.
        String source = source1ress.replaceAll(" *\\n", "\n").trim();
        // Finds the first previous-thread note (前スレ or 過去スレ) and its text up to a blank line or
        // the end; DOTALL lets the note span lines. The source title and URL are inserted right
        // after that note, highlighted, followed by the original separator and the rest of the
        // text. Without such a note, a highlighted block headed ※前スレ with the title and URL is
        // appended.
        Matcher match2 = Pattern.compile("((前|過去)スレ.*?)(\\n\\n|$)", Pattern.DOTALL).matcher(source);
        if (match2.find()) {
            int s2 = 0;
            int e2 = match2.start();
            body.append(source.substring(s2, e2));
            body.append(match2.group(1));
            body.append("\n");
            s2 = body.length();
            body.append(sourceTitle + "\n" + sourceUrl);
            highlight(body, s2, body.length());
            body.append(match2.group(3));
            body.append(source.substring(match2.end()));
        } else {
            body.append(source).append("\n");
            int s2 = body.length();
            body.append("※前スレ\n" + sourceTitle + "\n" + sourceUrl + "\n");
            highlight(body, s2, body.length());
        }
        // The draft gets plain strings, while the editors keep the spans so the highlights show.
        draft.title = title.toString();
        draft.body = body.toString();
        mEditTitle.setText(title);
        mEditBody.setText(body);
    }

    /**
     * Reads ASCII and full-width digits alike; any other character still shifts the value one
     * decimal place without adding. Example: "1２" gives 1*10 + 2 = 12. Values beyond the int range
     * wrap around.
     */
    public int parseNumber(String str) {
        int value = 0;
        for (int i = 0, n = str.length(); i < n; i++) {
            value *= 10;
            int c = (int)(str.charAt(i));
            if (0x30 <= c && c <= 0x39) {
                value += c - 0x30;
            } else if (0xff10 <= c && c <= 0xff19){
                value += c - 0xff10;
            }
        }
        return value;
    }

    boolean confirmed;
    private void setConfirmed(boolean b) {
        confirmed = true;
    }

    /**
     * onConfirm reads this to decide whether the confirmation dialog must be shown again.
     */
    boolean isConfirmed() {
        return confirmed;
    }

    void updateBottomBar() {
        if (getActivity() == null) return;
        if (getBottomBar() == null) return;

        getBottomBar().setButtons(menuItems);
    }

    /**
     * Private preferences file holding the route, the cellular choice and the acceptRule flag. It
     * is static so showRouteChooser and showClearSessionDialog can use it without a fragment.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                "ResEditActivity", Context.MODE_PRIVATE);
    }

    /**
     * Builds a confirmation dialog from a layout. The accept button clears the poster's session,
     * removes the acceptRule flag, shows a toast, runs onAccept when one is given, and dismisses.
     * The other button only dismisses.
     */
    public static SimpleDialog showClearSessionDialog(final Activity activity,
                                           final Runnable onAccept) {
        final BoardListStore tb2ch
                = BoardListStore.getInstance(activity);
        final SharedPreferences prefs
                = getPrefs(activity);
        final SimpleDialog dialog
                = new SimpleDialog(activity, true);

        LayoutInflater inflater = LayoutInflater
                .from(dialog.getContext());
        final View contentView = inflater.inflate(
                2131361904, null, false);
        dialog.setContentView(contentView);
        TextView message = (TextView) contentView.findViewById(2131230967);
        contentView.findViewById(2131231138)
                .setVisibility(View.GONE);
        contentView.findViewById(2131231108)
                .setVisibility(View.VISIBLE);
        message.setText(2131624380);
        contentView.findViewById(2131230994)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        BoardListStore.getPoster().clearSession();
                        prefs.edit().remove("acceptRule").apply();
                        ToastHelper.show(tb2ch,
                                2131624385, Toast.LENGTH_SHORT);
                        if (onAccept != null) {
                            onAccept.run();
                        }
                        dialog.dismiss();
                    }
                });
        contentView.findViewById(2131230790)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        return dialog;
    }

    /**
     * Expects params of (Boolean add, UrlInfo). It logs in when add is true and out otherwise,
     * returning null on success or the caught exception.
     */
    static class BookmarkTask extends ProgressTask {
        public BookmarkTask(Context context, String message) {
            super(context, message);
        }

        @Override
        public Object doInBackground(Object... params) {
            Context context = getContext();
            boolean add = (Boolean) params[0];
            UrlInfo info
                    = (UrlInfo) params[1];
            BoardListStore.getInstance(context);
            Poster tel
                    = BoardListStore
                    .getPoster();
            try {
                if (add) {
                    tel.login(info);
                } else {
                    tel.logout(info);
                }
                return null;
            } catch (Exception e) {
                return e;
            }
        }
    }
    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Replaces any open dialog with an error dialog whose retry button calls submit again. The
     * message is rendered as HTML built with the thread page URL for replies and the board page
     * URL for new threads. The dismiss listener clears the field, so dismissDialog never handles a
     * closed dialog.
     */
    void showPostError(final String message) {
        dismissDialog();
        if (getActivity() == null) {
            // 閉じちゃってる
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(2131624182);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, 2131624661,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submit();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ResEditFragment.this.dialog = null;
            }
        });
        dialog.setHtmlMessage(HtmlMessage.build(message, postInfo.threadKey != null
                ? postInfo.getThreadPageUrl() : postInfo.getBoardPageUrl()));
        dialog.show();
        this.dialog = dialog;
    }

    /**
     * Runs on the handler's thread on behalf of onConfirm. Every dismissal counts down the latch
     * and releases the waiting caller. Only the OK button sets dialogResult to 1, so cancel or
     * back leaves it at 0.
     */
    void showCaptchaDialog(final String captchaUrl, final int captchaId, final CountDownLatch latch) {
        dismissDialog();
        if (getActivity() == null) {
            return;
        }

        // While fewer than 10 automatic confirmations have happened, show() reads a wait time from
        // the message. If it is positive, the OK button shows the seconds left and ticks once a
        // second, and when the count drops below 0 the button is clicked automatically and
        // captchaCount grows. Example: a wait of 3 shows 3, 2, 1 and 0 on successive seconds, and
        // the click comes one second after 0.
        ConfirmDialog dialog = new ConfirmDialog(getActivity()) {
            int remainSecond;
            final Runnable countdown = new Runnable() {
                @Override
                public void run() {
                    remainSecond--;
                    if (remainSecond >= 0) {
                        updateButtonText();
                        ResEditFragment.this.handler.postDelayed(this, 1000L);
                    } else {
                        ResEditFragment.this.captchaCount++;
                        getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    }
                }
            };

            // Removing the countdown on dismiss stops a pending tick from clicking a closed
            // dialog.
            @Override
            public void dismiss() {
                ResEditFragment.this.handler.removeCallbacks(countdown);
                super.dismiss();
            }

            @Override
            public void show() {
                super.show();
                if (ResEditFragment.this.captchaCount < 10) {
                    remainSecond = PostResponses.getWaitSeconds(captchaUrl);
                    if (remainSecond > 0) {
                        updateButtonText();
                        ResEditFragment.this.handler.postDelayed(countdown, 1000L);
                    }
                }
            }

            void updateButtonText() {
                getButton(DialogInterface.BUTTON_POSITIVE)
                        .setText(getContext().getString(
                                2131624662, Integer.valueOf(remainSecond)));
            }
        };
        String title = getResources().getString(2131624182);
        // After any automatic confirmations, the title shows their count out of 10.
        if (captchaCount > 0) {
            title += "(" + getResources().getString(2131624660, captchaCount, 10) + ")";
        }
        dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogResult = 1;
                        dialog.dismiss();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                latch.countDown();
                ResEditFragment.this.dialog = null;
            }
        });
        // The HTML message is built with the thread page URL, whichever mode is active.
        dialog.setHtmlMessage(HtmlMessage.build(captchaUrl, postInfo.getThreadPageUrl()));
        dialog.show();

        this.dialog = dialog;
    }

    /**
     * When a bottom bar exists, menu items already placed on it are hidden to avoid duplicates.
     * The login toggle is hidden when the icon shows on a board that supports icons, retitled when
     * the icon is hidden there, given another title on boards with plain login support, and hidden
     * everywhere else.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getBottomBar() != null) {
            ToolbarSettings settings = menuItems;
            for (int i = 0, n = settings.size(); i < n; i++) {
                ToolbarItem item = settings.get(i);
                if (item.inToolbar) {
                    MenuUtils.setVisible(menu, item.id, false);
                }
            }
        }
        // BEアイコンメニュー
        MenuItem beLoginToggle = menu.findItem(2131230766);
        boolean beIconEnabled = mBeIconContainer != null
                && mBeIconContainer.getVisibility() == View.VISIBLE;
        if (beLoginToggle != null) {
            if (postInfo != null && postInfo.isBeSupported()) {
                if (beIconEnabled) {
                    beLoginToggle.setVisible(false);
                } else {
                    beLoginToggle.setTitle(2131624014);
                }
            } else if (postInfo != null && postInfo.isLoginSupported()) {
                beLoginToggle.setTitle(2131624013);
            } else {
                beLoginToggle.setVisible(false);
            }
        }
    }

    /**
     * Called by the poster during a send. Without a live postTask it declines at once. If siteID
     * is non-zero or nothing has been confirmed yet, it posts showCaptchaDialog to the handler and
     * blocks on the latch until the dialog closes, then returns whether OK was pressed. Because it
     * blocks, it must not run on the handler's thread, or the posted dialog would never appear.
     * Otherwise it waits 2 seconds and returns true.
     */
    @Override
    public boolean onConfirm(final String message, final int siteID) {
        boolean posting = false;
        if (postTask != null && !postTask.isCancelled()) {
            posting = true;
        }
        if (!posting) {
            return false;
        }

        boolean oldConfirmed = isConfirmed();
        if (siteID != 0 || !oldConfirmed) {
            dialogResult = 0;

            final CountDownLatch latch = new CountDownLatch(1);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    showCaptchaDialog(message, siteID, latch);
                }
            });

            try {
                Log.w("ResEditActivity",
                        "入力待ち...");
                latch.await();
                Log.w("ResEditActivity",
                        "入力待ち終了");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Read only after the latch opens, by which time the dismiss listener has finished and
            // the button handler has already written dialogResult.
            boolean confirmed = dialogResult != 0;

            if (oldConfirmed != confirmed) {
                setConfirmed(confirmed);
            }
            return confirmed;
        } else {
            try {
                Log.v("ResEditActivity", "待ち...");
                Thread.sleep(2000);
                Log.v("ResEditActivity", "待ち終わり...");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public boolean onItemClick(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(MenuItem menuItem) {
        return false;
    }

    /**
     * A long press on the done button opens its context menu, which onCreateContextMenu turns into
     * the route chooser.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean result;
        if (v.getId() == 2131230858) {
            mDoneView.showContextMenu();
            result = true;
        } else {
            result = super.onLongClick(v);
        }
        return result;
    }

    /**
     * Posted 1 s after an upload completes; new progress cancels it, so the bar stays visible
     * while further images are still uploading.
     */
    Runnable clearUploadStatus = new Runnable() {
        @Override
        public void run() {
            setUploadStatus(null, false);
        }
    };

    /**
     * Parses the body, collects its image URLs, and rebuilds the strip only when the list differs
     * by Arrays.equals, so unchanged URLs keep their loaded thumbnails. A change also revokes
     * uploadConfirmed. The strip is hidden when no URLs remain, and the scan does nothing if the
     * view is already gone.
     */
    Runnable refreshImages = new Runnable() {
        @Override
        public void run() {
            if (mEditBody == null) {
                return;
            }
            CharSequence[] newImages;

            newImages = PostForm
                    .collectImageUrls(
                            PostForm
                            .parse(mEditBody.getText().toString(),
                                    false));

            if (!Arrays.equals(newImages, bodyImages)) {
                uploadConfirmed = false;
                bodyImages = newImages;
                mImagesView.setImages(bodyImages, true, false);
            }
            mImagesView.setVisibility(bodyImages.length > 0 ? View.VISIBLE : View.GONE);
        }
    };
    /**
     * Shows the whole seconds since the last post while that value is between 0 and 180 inclusive,
     * and reschedules itself every second; a post 45.7 s ago shows 45. With no post, or after 180
     * seconds, the message hides and the loop stops.
     */
    Runnable updateTimeMessage = new Runnable() {
        @Override
        public void run() {
            String message = null;
            if (lastPostTime != 0) {
                long time = (System.currentTimeMillis() - lastPostTime) / 1000L;
                if (time >= 0L && time <= 180L) {
                    message = getString(2131624740, Long.valueOf(time));
                }
            }
            if (message == null) {
                mMessage.setVisibility(View.GONE);
            } else {
                mMessage.setText(message);
                mMessage.setVisibility(View.VISIBLE);
                handler.removeCallbacks(updateTimeMessage);
                handler.postDelayed(updateTimeMessage, 1000);
            }

        }
    };

    /**
     * These views are bound by ButterKnife in onViewCreated and are null before that.
     */
    @BindView(R.id.be_icon)
    RemoteImageView mBeIcon;
    @BindView(R.id.be_icon_progress)
    View mBeIconProgress;
    @BindView(R.id.be_icon_container)
    View mBeIconContainer;
    @BindView(R.id.oekaki)
    ImageView mOekaki;
    @BindView(R.id.oekaki_layout)
    View mOekakiLayout;
    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @BindView(R.id.edit_body)
    EditText mEditBody;
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_mail)
    EditText mEditMail;
    @BindView(R.id.images_view)
    ImageStripView mImagesView;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.thread_status)
    TextView mThreadStatus;
    @BindView(R.id.use_cellular)
    CheckBox mUseCellular;
    
    @BindView(R.id.done_view)
    Button mDoneView;
    @BindView(R.id.upload_statusbar)
    View mUploadStatusBar;
    @BindView(R.id.upload_status)
    TextView mUploadStatus;
    @BindView(R.id.upload_progress)
    View mUploadProgress;
    @BindView(R.id.cancel_upload)
    View mCancelUpload;

    /**
     * Opening or creating a drawing goes through handleAction, so clicks and menus share one path.
     */
    @OnClick
    void onClickOekaki() {
        handleAction(2131230991, null);
    }

    @OnClick
    void onClickRemoveOekaki() {
        handleAction(2131231043, null);
    }

    /**
     * Drawings are offered only for replies on sites whose siteType is 1.
     */
    boolean isOekakiAvailable() {
        return postMode == POST_REPLY
                && postInfo.siteType == 1;
    }

    /**
     * Asks the content picker for openable images, allowing multiple selection on API 18 and
     * later.
     */
    void pickImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }
    /**
     * Collects URIs from ClipData for multiple picks, falling back to getData for a single one.
     * The work is left to onResume, which runs after this callback. A cancelled or empty result
     * leaves pendingUris unchanged.
     */
    void onGalleryResult(int aResultCode, Intent aData) {
        switch (aResultCode) {
            case Activity.RESULT_OK:
                ArrayList<Uri> uris = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = aData.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData
                                    .getItemAt(i).getUri();
                            uris.add(uri);
                        }
                    }
                }
                if (uris.size() == 0 && aData.getData() != null) {
                    uris.add(aData.getData());
                }

                if (uris.size() != 0) {
                    pendingUris = uris;
                }
                break;
        }
    }

    /**
     * An empty or null message hides the bar. Otherwise the message shows, and the progress and
     * cancel views appear only while in progress.
     */
    void setUploadStatus(String message, boolean inprogress) {
        if (getActivity() == null) {
            return;
        }
        if (mUploadStatus == null) return;
        if (TextUtils.isEmpty(message)) {
            mUploadStatusBar.setVisibility(View.GONE);
        } else {
            mUploadStatusBar.setVisibility(View.VISIBLE);
            mUploadStatus.setText(message);
            mUploadProgress.setVisibility(inprogress ? View.VISIBLE : View.GONE);
            mCancelUpload.setVisibility(inprogress ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds the link on a new line each time. When the body was empty the cursor moves to the
     * start, so the user types above the link.
     */
    void appendLink(String str) {
        if (getActivity() == null) {
            return;
        }
        if (mEditBody == null) return;
        Editable editable = mEditBody.getText();
        if (editable.length() == 0) {
            editable.append("\n").append(str);
            mEditBody.setSelection(0, 0);
        } else {
            editable.append("\n").append(str);
        }
    }

    /**
     * Cancels the shared uploader's work and hides the status bar.
     */
    @OnClick
    void onClickUploadStatus() {
        Uploader.getInstance(
                getApp()).cancel();
        setUploadStatus(null, false);
    }

    void openUploadList() {
        Intent intent = new Intent(getActivity(), UploadListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PICK_ATTACHMENT);
    }

    /**
     * The upload list returns the chosen link under "link", which is appended to the body.
     */
    void onUploadListResult(int aResultCode, Intent aData) {
        if (aResultCode == Activity.RESULT_OK) {
            String url = aData.getStringExtra("link");
            appendLink(url);
        }
    }

    /**
     * Request codes for dialog results sent back to this fragment; they only need to differ from
     * one another.
     */
    static final int REQUEST_CONFIRM_IMAGE_POST = 98;
    static final int REQUEST_CLOSE_DIALOG = 3;
    static final int REQUEST_CONFIRM_TOO_BIG = 5;
    static final int REQUEST_UPLOAD_COMMENT = 6;

    static final int POST_REPLY = 0;
    static final int POST_NEW_THREAD = 1;

    static final int ROUTE_AUTO = 0;
    static final int ROUTE_JANE = 2;

    /**
     * Activity request codes, dispatched in onActivityResult; they must differ from each other.
     */
    static final int REQUEST_CODE_SIMEJI = 1;
    static final int REQUEST_CODE_PICK_ATTACHMENT = 2;
    static final int REQUEST_CODE_GALLERY = 0x6b;

    /**
     * The image-post confirmation retries submit with uploadConfirmed set. The drawing
     * confirmation passes the raw result on. The clear confirmation empties the body only on the
     * positive button.
     */
    @Override
    public void onDialogResult(DialogManager dialog, int requestCode, int result) {
        switch (requestCode) {
            case REQUEST_CONFIRM_IMAGE_POST:
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    uploadConfirmed = true;
                    submit();
                }
                break;
            case REQUEST_CONFIRM_TOO_BIG:
                onOekakiImageConfirmed(result);
                break;
            case REQUEST_CLOSE_DIALOG:
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    mEditBody.setText(null);
                }
                break;
        }
    }

    /**
     * GIF-only selections upload at once with a default UploadInfo. Anything else first opens the
     * upload comment dialog, carrying the URIs in its arguments for onUploadComment. A URI whose
     * type lookup throws FileNotFoundException is skipped in the check, so it does not block the
     * direct path.
     */
    void uploadImages(final List<Uri> aUris) {
        boolean isAllGif = true;
        for (Uri uri : aUris) {
            try {
                if (!"image/gif".equals(
                        UriUtils.getMimeType(
                                getContext(),
                                uri))) {
                    isAllGif = false;
                    break;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (isAllGif) {
            startUpload(aUris.toArray(new Uri[aUris.size()]),
                    new UploadInfo());
            return;
        }

        AppDialog dialog = UploadCommentDialog.newInstance(
                new UploadInfo());
        dialog.setTargetFragment(this, REQUEST_UPLOAD_COMMENT);
        Bundle args = dialog.getArguments();
        args.putParcelableArray("uris",
                aUris.toArray(new Uri[aUris.size()]));
        dialog.show(getFragmentManager(), "dlg");
    }

    /**
     * On the positive button, rebuilds the URI array from the dialog arguments. For replies that
     * ask for thread info, the comment becomes the user's text, a blank line, the thread title if
     * known, then the thread URL, trimmed: text "hi" and title "T" give "hi\n\nT\n" followed by
     * the URL.
     */
    @Override
    public void onUploadComment(UploadCommentDialog dialog, int which,
                                 UploadInfo uploadInfo) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Bundle aArgs = dialog.getArguments();
            ThreadRecord threadRecord
                    = null;
            Parcelable[] parcelables = aArgs.getParcelableArray("uris");
            Uri[] uris = Arrays.copyOf(parcelables, parcelables.length, Uri[].class);
            if (uploadInfo.appendsThreadInfo() && postMode == POST_REPLY) {
                threadRecord = ThreadDatabase
                        .findThread(postInfo.getBoard(), postInfo.threadKey);
                StringBuilder referer = new StringBuilder();
                if (uploadInfo.text != null) {
                    referer.append(uploadInfo.text).append("\n");
                }
                if (threadRecord != null) {
                    if (referer.length() > 0) {
                        referer.append("\n");
                    }
                    referer.append(threadRecord.title).append("\n");
                }
                referer.append(postInfo.getThreadUrl()).append("\n");
                uploadInfo.text = referer.toString().trim();
            }

            startUpload(uris, uploadInfo);
        }
    }

    /**
     * Uploads against the thread URL for replies or the board URL for new threads. Progress shows
     * uploaded/total with the spinner and cancels a pending clear. Each completed image appends
     * its returned text as a link, and the bar clears 1 s later. Errors show their message without
     * the progress views.
     */
    void startUpload(Uri[] uris, UploadInfo uploadInfo) {
        String boardUrl = postMode == POST_REPLY
                ? postInfo.getThreadUrl() : postInfo.getBoardUrl();

        Uploader.getInstance(getApp())
                .upload(boardUrl, uris, uploadInfo,
                        new UploadListener() {
                            @Override
                            public void onProgress(String aImageBoardUrl, Uri aUri,
                                    int aProgressPercent, int aNumUploaded, int aNumTotal) {
                                setUploadStatus(getApp().getString(
                                        2131624804,
                                        aNumUploaded, aNumTotal), true);
                                handler.removeCallbacks(clearUploadStatus);
                            }

                            @Override
                            public void onComplete(String aImageBoardUrl, Uri aUri, String message) {
                                appendLink(message);
                                handler.removeCallbacks(clearUploadStatus);
                                handler.postDelayed(clearUploadStatus, 1000);
                            }

                            @Override
                            public void onError(String aImageBoardUrl, Uri aUri, String aError) {
                                setUploadStatus(aError, false);
                            }
                        });
    }

    /**
     * Asks whether to use the picked image as the drawing; the answer reaches
     * onOekakiImageConfirmed through onDialogResult, and pendingUris stays set until then.
     */
    void confirmOekakiImage(Uri aData) {
        if (getFragmentManager() == null) return;
        AppDialog dialog = DialogManager.newInstance(
                null, getString(2131624108),
                2131361905);
        dialog.setTargetFragment(this, REQUEST_CONFIRM_TOO_BIG);
        dialog.show(getFragmentManager(), "dialog");
    }
    /**
     * Decodes only the bounds, so no pixels load. It returns true only for a PNG of exactly 500 by
     * 250; an unopenable URI returns false.
     */
    boolean isOekakiImage(Uri aData) {
        boolean result = false;
        ContentResolver resolver = getContext().getContentResolver();
        InputStream is = null;
        try {
            is = resolver.openInputStream(aData);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);

            if ("image/png".equals(options.outMimeType)
                    && options.outWidth == 500
                    && options.outHeight == 250) {
                result = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            Utils.closeStream(is);
        }
        return result;
    }
    /**
     * Does nothing without a pending pick. On Activity.RESULT_OK the first URI is copied into a
     * new drawing file for the draft, which is marked edited and shown. Any other result uploads
     * all pending images normally. Both branches clear pendingUris.
     */
    void onOekakiImageConfirmed(int aResultCode) {
        if (pendingUris == null
                || pendingUris.size() < 1) {
            return;
        }
        if (aResultCode == Activity.RESULT_OK) {
            Uri uri = pendingUris.get(0);
            pendingUris = null;
            draft.oekakiId = OekakiFiles.newId(postInfo);
            oekakiEdited = true;

            InputStream is = null;
            File file = OekakiFiles.getFile(getApp(), draft.oekakiId);
            try {
                is = getApp().getContentResolver()
                        .openInputStream(uri);
                FileUtils.copy(is, file);
                refreshOekaki();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastHelper.showError(getApp(), e, Toast.LENGTH_LONG);
            } finally {
                Utils.closeStream(is);
            }
        } else {
            uploadImages(pendingUris);
            pendingUris = null;
        }
    }

    /**
     * Shows the drawing layout only when the draft has a drawing that loads into a bitmap.
     */
    void refreshOekaki() {
        Bitmap bitmap = draft.loadOekaki(getApp());
        if (bitmap != null) {
            mOekaki.setImageBitmap(bitmap);
            mOekakiLayout.setVisibility(View.VISIBLE);
        } else {
            mOekakiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the icon area only when the preference is on and the board supports it. The container
     * becomes visible before the view check; then the icon is blanked, the progress shown and the
     * status loaded.
     */
    void refreshBeIcon() {
        if (ToolbarPrefs.getBoolean(ToolbarPrefs.showBeIcon)
                && postInfo != null
                && postInfo.isBeSupported()) {
            mBeIconContainer.setVisibility(View.VISIBLE);
            if (mBeIcon == null || mBeIconProgress == null) {
                return;
            }
            Log.v("ResEditActivity","BEステータス確認開始");
            mBeIconProgress.setVisibility(View.VISIBLE);
            mBeIcon.setText(null);
            mBeIcon.setImageUrl(null);
            loadBeStatus();
        } else {
            mBeIconContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Checks login status off the main thread. A ServerStatus shows its icon, an exception shows
     * an error text, and any other result, including null, shows the logged-out text. If the views
     * are gone by completion, nothing is touched.
     */
    void loadBeStatus() {
        ThreadPools<Object,Object,Object> task
                = new ThreadPools<Object, Object, Object>() {
            @Override
            public Object doInBackground(Object... params) {
                Object result = null;
                try {
                    getApp();
                    result = BoardListStore.getPoster().checkBeStatus();
                } catch (IOException e) {
                    result = e;
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (mBeIcon == null || mBeIconProgress == null) {
                    return;
                }
                if (result instanceof Throwable) {
                    Log.v("ResEditActivity","BEステータス確認エラー");
                    mBeIcon.setImageUrl(null);
                    mBeIcon.setText(2131624020);
                } else {
                    if (result instanceof ServerStatus) {
                        ServerStatus beStatus
                                = (ServerStatus) result;
                        Log.v("ResEditActivity","BEステータス確認成功(ログイン済み)" + beStatus);
                        mBeIcon.setImageUrl(beStatus.iconUrl);
                        mBeIcon.setText(null);
                    } else {
                        Log.v("ResEditActivity","BEステータス確認成功(未ログイン)");
                        mBeIcon.setImageUrl(null);
                        mBeIcon.setText(2131624029);
                    }
                }
                mBeIconProgress.setVisibility(View.GONE);
            }
        };
        task.execute();
    }

    /**
     * The icon opens the same popup menu machinery as the options menu, anchored to the tapped
     * view.
     */
    @OnClick
    void onClickBeIcon(View anchor) {
        showPopupMenu(anchor, 2131427328);
    }

    /**
     * Base for the floating text menus. It hides share, autofill on API 26 and later, and
     * paste-as-plain-text when that is a separate item from paste. Items with id 0 replace the
     * field's text with their title.
     */
    abstract static class TextActionModeCallback
            implements ActionMode.Callback {
        final EditText editText;

        public TextActionModeCallback(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int[] ids = {
                        android.R.id.shareText
                };
                for (int id : ids) {
                    MenuUtils.setVisible(menu, id,
                            false);
                }
                MenuItem itemPaste = menu.findItem(android.R.id.paste);
                MenuItem itemPasteAsPlainText
                        = menu.findItem(android.R.id.pasteAsPlainText);
                if (itemPaste != null && itemPasteAsPlainText != null
                        && itemPasteAsPlainText != itemPaste)
                    itemPasteAsPlainText.setVisible(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int[] ids = {
                        android.R.id.autofill
                };
                for (int id : ids) {
                    MenuUtils.setVisible(menu, id,
                            false);
                }
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {

        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem aItem) {
            if (aItem.getItemId() == 0) {
                editText.setText(aItem.getTitle());
                return true;
            }
            return false;
        }

    }

    /**
     * Erasure makes the cast unchecked, so any Throwable, checked or not, is rethrown without a
     * throws clause. Callers write throw sneakyThrow(...) so the compiler sees the path end; the
     * method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable aThrowable) throws T {
        throw (T) aThrowable;
    }
}
