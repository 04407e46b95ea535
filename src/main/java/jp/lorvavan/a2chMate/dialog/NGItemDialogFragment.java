/*
 * Shows a dialog for adding, editing or deleting one NG item of a given NgType, optionally limited
 * to one board. The static factories pack the item, type, board id and new-item flag into an
 * argument Bundle, which onCreate reads back. onViewCreated maps the item's flag bits onto
 * checkboxes and radio buttons and hides the controls that don't apply to the type, and
 * validateWord re-checks the input on every text change. onClickOk rebuilds an Item from the
 * controls, rejects duplicates, replaces the item in the store, notifies receivers and saves. The
 * board is chosen through a BoardPicker dialog whose callback updates targetBoard, and that value
 * survives recreation through the saved instance state.
 */
package jp.lorvavan.a2chMate.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.NGItemEditorActivity;
import jp.lorvavan.a2chMate.client.MyHttpUtils;

import o.ArrowEditText;
import o.BaseDialogFragment;
import o.BoardInfo;
import o.BoardListStore;
import o.BoardPicker;
import o.BoardPickerDialog;
import o.Boards;
import o.Boards.BoardId;
import o.ClassResolver;
import o.FragmentManager;
import o.NGItemStore;
import o.NGItemStore.Item;
import o.NgType;
import o.NgWordCodec;
import o.CrashReporter;
import o.ReceiverRegistry;
import o.StreamUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import o.Tasks;
import o.ToastHelper;
import o.ToolbarPrefs;

public class NGItemDialogFragment
    extends BaseDialogFragment
    implements BoardPicker.Listener {
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.ng_text)
    ArrowEditText mText;

    @BindView(R.id.ng_board)
    Button mBoard;

    @BindView(R.id.ng_enable)
    CheckBox mEnable;

    @BindView(R.id.ng_type)
    RadioGroup mTypeGroup;

    @BindView(R.id.ng_normal)
    RadioButton mNormal;

    @BindView(R.id.ng_regexp)
    RadioButton mRegexp;

    @BindView(R.id.ng_anchor)
    RadioButton mAnchor;

    @BindView(R.id.rensa)
    CheckBox mRensa;

    @BindView(R.id.rensa_id)
    CheckBox mRensaId;

    @BindView(R.id.toumei)
    CheckBox mToumei;

    @BindView(R.id.highlight)
    CheckBox mHighlight;

    @BindView(R.id.ok)
    View mOk;

    @BindView(R.id.delete)
    View mDelete;

    /**
     * Item taken from the arguments. For an edit it is the stored original, which onClickOk
     * compares against and replaces. For a new item, onViewCreated seeds its flags from the
     * toolbar preferences.
     */
    NGItemStore.Item item;
    NgType type;
    /**
     * Board name the item applies to, with null meaning all boards. onCreate sets it from the
     * arguments, saved state overrides it, and onBoardSelected changes it.
     */
    String targetBoard;

    boolean isNew;
    Boards.BoardId boardId;

    /**
     * Packs the argument keys that onCreate reads. A non-new call with a null item is reported to
     * CrashReporter, but the fragment is still built and returned.
     */
    private static NGItemDialogFragment newInstance(NGItemStore.Item item,
                                                    NgType type, Boards.BoardId bid, boolean isNew) {
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putSerializable("type", type);
        args.putParcelable("boardId", bid);
        args.putBoolean("isNew", isNew);
        if (!isNew && item == null) {
            CrashReporter.report(new InvalidParameterException("!isNew && item==null"));
        }
        NGItemDialogFragment f = new NGItemDialogFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Shows the dialog under the tag "dialog". onClickBoard also uses this tag for the board
     * picker.
     */
    public static NGItemDialogFragment showDialog(FragmentManager fm, NGItemStore.Item item,
                                                  NgType type, Boards.BoardId bid, boolean isNew) {

        NGItemDialogFragment f = newInstance(item, type, bid, isNew);
        f.show(fm, "dialog");
        return f;
    }

    /**
     * Builds a fragment only to reuse its argument Bundle as Intent extras, so the editor activity
     * receives the same keys as the dialog. The fragment itself is never shown.
     */
    public static void startEditorActivity(Activity activity, NGItemStore.Item item,
                                           NgType type, Boards.BoardId bid, boolean isNew) {
        Intent i = new Intent(activity, NGItemEditorActivity.class);
        NGItemDialogFragment f = newInstance(item, type, bid, isNew);
        i.putExtras(f.getArguments());
        activity.startActivityForResult(i, 0);
    }

    /**
     * Edits the stored item if the store already has one for this word and board. Otherwise it
     * creates one with flags 16 (0x10, the plain-mode bit that buildItemFromInput also sets) and
     * timestamp 0. A null word becomes the empty string. bid.toString() is called on the new-item
     * path, so bid is dereferenced there.
     */
    public static NGItemDialogFragment showForWord(Context context, FragmentManager fm, String word,
                                                   NgType type, Boards.BoardId bid) {
        BoardListStore blstore = BoardListStore.getInstance(context);
        if (word == null) {
            word = "";
        }
        NGItemStore istore = blstore.getItemStore(type);
        Item item = istore.findItem(word, bid);
        if (item != null) {
            return showDialog(fm, item, type, bid, false);
        } else {
            item = new Item(word, (short) 16, 0L, bid.toString());
            return showDialog(fm, item, type, bid, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, because every field below is read from them.
        if (getArguments() == null)
            throw new IllegalStateException();

        isNew = getArguments().getBoolean("isNew");
        item = getArguments().getParcelable("item");
        type = (NgType) getArguments().getSerializable("type");
        boardId = getArguments().getParcelable("boardId");
        // A new item defaults to the passed board, or to all boards when boardId is null. An edit
        // keeps the board stored on the item.
        if (isNew) {
            if (boardId != null) {
                targetBoard = boardId.toString();
            }
        } else {
            targetBoard = item.board;
        }

        // On recreation, the board picked earlier (possibly null) replaces the argument value, so
        // a choice made in the picker survives.
        if (savedInstanceState != null) {
            targetBoard = savedInstanceState.getString("targetBoard");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only targetBoard is saved, because the other fields are read again from the unchanged
        // arguments.
        outState.putString("targetBoard", targetBoard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ng_item_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        Item item = this.item;

        // Only new items get these defaults: bit 8 (mRensa) and bit 1 (mToumei), taken from the
        // toolbar preferences. THREAD items never get bit 1 here, since their mToumei box is
        // hidden below.
        if (isNew) {
            if (ToolbarPrefs.getBoolean(ToolbarPrefs.keyRensa)) {
                item.flags |= 8;
            }
            if (type != NgType.THREAD &&
                    ToolbarPrefs.getBoolean(ToolbarPrefs.keyToumei)) {
                item.flags |= 1;
            }
        }

        String title = "";
        // The type label and the add/edit suffix are concatenated, e.g. the word label plus the
        // add string for a new word item.
        switch (type) {
            case ID:
                title = getString(R.string.ng_id);
                break;
            case WORD:
                title = getString(R.string.ng_word);
                break;
            case NAME:
                title = getString(R.string.ng_name);
                break;
            case THREAD:
                title = getString(R.string.ng_thread);
                break;
            case BE:
                title = getString(R.string.ng_be);
                break;
        }
        // An id of 0 means the item is not yet stored, so the title ends with the add string. Any
        // other id gets the edit string.
        if (item.id == 0) {
            title += getString(R.string.add);
        } else {
            title += getString(R.string.edit);
        }
        mTitle.setText(title);

        // These controls are hidden for types they don't apply to. buildItemFromInput still reads
        // their checked state whatever their visibility, so a hidden box keeps the state the item
        // gave it.
        if (type == NgType.THREAD) {
            mToumei.setVisibility(View.GONE);
            mRensa.setVisibility(View.GONE);
        }
        if (type != NgType.WORD) {
            mAnchor.setVisibility(View.GONE);
            mRensaId.setVisibility(View.GONE);
        }
        if (type == NgType.BE) {
            mTypeGroup.setVisibility(View.GONE);
        }
        if (type != NgType.WORD && type != NgType.THREAD) {
            mHighlight.setVisibility(View.GONE);
        }

        mEnable.setChecked(item.isEnabled());
        mToumei.setChecked(item.isTransparent());
        mRensaId.setChecked(item.isRensaId());
        mHighlight.setChecked(item.isHighlight());
        Context context = getHostContext();
        Object accountInfo;
        // Resolves a class reflectively and calls its static method with the host context to
        // obtain an object. The next block invokes a no-argument method on that object, and its
        // Boolean result decides whether mRensaId can be toggled. A failure is rethrown unchecked,
        // unwrapping the cause when there is one, e.g. the target of an InvocationTargetException.
        try {
            Object[] args = {context};
            accountInfo = ((Class) ClassResolver.resolve(4, '\0', 12))
                    .getMethod("\u02cb", Context.class).invoke(null, args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        boolean available;
        try {
            available = (Boolean) ((Class) ClassResolver.resolve(4, '\0', 12))
                    .getMethod("\u02cb", null).invoke(accountInfo, null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        if (!available) {
            mRensaId.setEnabled(false);
        }
        mAnchor.setChecked(item.isAnchor());
        mRensa.setChecked(item.isRensa());

        mText.setText(item.getWord());

        // BE items have no regexp mode. Other regexp items start single-line, which matches the
        // way onChangeTypeGroup escapes newlines for regexps.
        if (type != NgType.BE) {
            mRegexp.setChecked(item.isRegexp());
            if (item.isRegexp()) {
                mText.setSingleLine(true);
            }
        } else {
            mRegexp.setVisibility(View.GONE);
        }

        // Normal is checked only when neither regexp nor anchor is. These setChecked calls fire
        // onChangeTypeGroup through the bound listeners, which also updates the enabled states.
        mNormal.setChecked(!item.isRegexp() && !item.isAnchor());

        mBoard.setText(getBoardName());

        if (isNew) {
            mDelete.setVisibility(View.GONE);
        }
        // Called once directly so that the hint, the OK state and the error reflect the initial
        // text before any edit.
        validateWord();
    }

    /**
     * Runs for every check change of the three mode buttons, and keeps them mutually exclusive by
     * unchecking the others. Entering regexp mode turns real newlines into the two characters
     * backslash and n so the pattern fits on one line, and leaving it reverses that. For example,
     * a, newline, b becomes a\nb and comes back when regexp is unchecked.
     */
    @OnCheckedChanged({R.id.ng_normal, R.id.ng_regexp, R.id.ng_anchor})
    void onChangeTypeGroup(CompoundButton button, boolean checked) {
        if (button == mRegexp) {
            mText.setSingleLine(checked);
            if (checked) {
                mText.setText(mText.getText().toString().replace("\n", "\\n"));
            } else {
                mText.setText(mText.getText().toString().replace("\\n", "\n"));
            }
        }
        if (checked) {
            if (button != mNormal) mNormal.setChecked(false);
            if (button != mRegexp) mRegexp.setChecked(false);
            if (button != mAnchor) mAnchor.setChecked(false);
            // Anchor mode can't be combined with mRensa or highlight, so both are cleared, and
            // updateEnabledStates then disables them.
            if (button == mAnchor) {
                mRensa.setChecked(false);
                mHighlight.setChecked(false);
            }
            updateEnabledStates();
        }
    }

    /**
     * Text and mToumei stay enabled in any mode. mRensa and highlight are enabled only in normal
     * or regexp mode, so they are off for anchor.
     */
    void updateEnabledStates() {
        mText.setEnabled(mNormal.isChecked() || mRegexp.isChecked() || mAnchor.isChecked());
        mRensa.setEnabled(mNormal.isChecked() || mRegexp.isChecked());
        mToumei.setEnabled(mNormal.isChecked() || mRegexp.isChecked() || mAnchor.isChecked());
        mHighlight.setEnabled(mNormal.isChecked() || mRegexp.isChecked());
    }

    /**
     * Loads the board list before looking up targetBoard. Returns the all-boards label for null,
     * the board's name when it is found, and an empty string for an unknown board.
     */
    String getBoardName() {
        String name;
        if (targetBoard == null) {
            name = getString(R.string.because_all_boards);
        } else {
            loadBoards();
            BoardId bid = new BoardId(targetBoard);
            BoardInfo bi = BoardListStore.findBoardInfo(bid);
            if (bi != null)
                name = bi.getName();
            else
                name = "";
        }
        return name;
    }

    /**
     * Bound to text changes by the generated binding, and also called from onViewCreated. It
     * returns early without a host context. Otherwise it sets the hint for the current mode, then
     * enables OK only for non-empty text.
     */
    @OnTextChanged(R.id.ng_text)
    void validateWord() {
        if (getHostContext() == null)
            return;

        int ARROW_POSITION_NONE = -1;

        if (type == NgType.BE) {
            mText.setHint(R.string.hint_be);
        } else if (mAnchor.isChecked()) {
            mText.setHint(R.string.hint_anchor);
        } else if (mRegexp.isChecked()) {
            mText.setHint(R.string.hint_regexp);
        } else {
            mText.setHint(R.string.hint_normal);
        }


        Editable editable = mText.getEditableText();

        boolean enabled = editable.length() > 0;
        String error = null;
        int pos = ARROW_POSITION_NONE;
        // A regexp must compile. On failure, the error index becomes the arrow position in the
        // field, and the message is cut at its first colon before the localized prefix is added.
        if (mRegexp.isChecked()) {
            try {
                Pattern.compile(editable.toString());
            } catch (PatternSyntaxException e) {
                enabled = false;
                pos = e.getIndex();
                error = e.getMessage();
                int i = error.indexOf(':');
                if (i != -1) error = error.substring(0, i);
                error = getHostContext().getString(R.string.ng_regexp_error) + ": " + error;
            }
        }
        // ID NG in non-regexp mode also accepts empty text. Example: type ID, normal mode, ""
        // leaves OK enabled.
        if (type == NgType.ID && !mRegexp.isChecked()) {
            if (editable.length() == 0) {
                enabled = true;
            }
        }

        mOk.setEnabled(enabled);
        mText.setArrowPosition(pos);
        mText.setError(error);
    }

    /**
     * Maps the controls to flag bits: 1 for mToumei, 4 when not enabled, 8 for mRensa, 0x80 for
     * highlight and 0x100 for mRensaId. Exactly one of 0x40, 0x20 or 0x10 is set for anchor,
     * regexp or normal mode. For example, an enabled, highlighted regexp gives 0x20|0x80 = 0xA0.
     * The timestamp is the current time.
     */
    NGItemStore.Item buildItemFromInput() {
        String word = mText.getText().toString();
        String board = targetBoard;
        short flags = 0;

        if (mToumei.isChecked()) {
            flags |= 1;
        }
        if (!mEnable.isChecked()) {
            flags |= 4;
        }
        if (mHighlight.isChecked()) {
            flags |= 0x80;
        }
        if (mRensa.isChecked()) {
            flags |= 8;
        }
        if (mRensaId.isChecked()) {
            flags |= 0x100;
        }
        if (mAnchor.isChecked()) {
            flags |= 0x40;
        } else if (mRegexp.isChecked()) {
            flags |= 0x20;
        } else {
            flags |= 0x10;
        }

        return new Item(word, flags, System.currentTimeMillis(), board);
    }

    @OnClick(R.id.ok)
    void onClickOk() {
        if (getHostContext() == null)
            return;

        NGItemStore istore = BoardListStore.getInstance(
                getHostContext()).getItemStore(type);

        Item item = buildItemFromInput();

        // An anchor word must parse as a base-10 integer of at least 5. "3" or "abc" set the
        // anchor error and keep the dialog open.
        if (mAnchor.isChecked()) {
            try {
                int val = Integer.parseInt(item.word, 10);
                if (val < 5) throw new Exception();
            } catch (Exception e) {
                mText.setError(getHostContext().getString(R.string.ng_anchor_error));
                return;
            }
        }

        // When an edit equals the original and its flags match, nothing is stored, notified or
        // saved, and the dialog just closes.
        if (!isNew && item.equals(this.item) && item.flags == this.item.flags) {
            // 変更が無い
        } else {
            // A new item may not match any stored item, and an edit may match only the item being
            // edited. For example, changing the word to one stored at another index fails with
            // already_exists.
            ArrayList<Item> items = istore.getItems();
            int nItem = NGItemStore.indexOf(items, item);
            int nEditing = isNew ? -1 : NGItemStore.indexOf(items, this.item);

            if ((isNew && nItem != -1) || (nItem != -1 && nEditing != nItem)) {
                mText.setError(getHostContext().getString(R.string.already_exists));
                return;
            }
            // Receivers get both the original and the new item before the store is saved.
            istore.replace(this.item, item);
            ReceiverRegistry.notifyChanged(type, this.item, item);

            BoardListStore.save();

            // Only additions show a toast and flush the store. They also remember the mRensa and
            // mToumei choices as the next defaults, for visible boxes only and writing a
            // preference only when it differs.
            if (isNew) {
                Context context = getHostContext();
                ToastHelper.show(context, context.getString(R.string.ng_added, item.word),
                        Toast.LENGTH_SHORT);
                BoardListStore.getInstance(getHostContext()).flush();
                // 次回の初期値として保存
                if (mRensa.getVisibility() == View.VISIBLE) {
                    if (ToolbarPrefs.getBoolean(ToolbarPrefs.keyRensa) != item.isRensa()) {
                        ToolbarPrefs.setBoolean(ToolbarPrefs.keyRensa, item.isRensa());
                    }
                }
                if (mToumei.getVisibility() == View.VISIBLE) {
                    if (ToolbarPrefs.getBoolean(ToolbarPrefs.keyToumei) != item.isTransparent()) {
                        ToolbarPrefs.setBoolean(ToolbarPrefs.keyToumei, item.isTransparent());
                    }
                }

                // The word is posted only when it is the one the dialog opened with. sendNgWord
                // applies further conditions.
                if (TextUtils.equals(this.item.word, item.word)) {
                    sendNgWord(item, true);
                }
            }
        }

        closeDialog();
    }

    /**
     * Removes the original item, posts its removal, saves, shows a toast and notifies receivers.
     * The delete button is hidden for new items.
     */
    @OnClick(R.id.delete)
    void onClickDelete() {
        if (getHostContext() == null)
            return;

        NGItemStore istore = BoardListStore.getInstance(
                getHostContext()).getItemStore(type);
        istore.remove(this.item);
        sendNgWord(this.item, false);

        BoardListStore.save();

        Context context = getHostContext();
        ToastHelper.show(context, context.getString(R.string.ng_removed, item.word),
                Toast.LENGTH_SHORT);
        ReceiverRegistry.notifyRemoved(type);
        closeDialog();
    }

    @OnClick(R.id.cancel)
    void onClickCancel() {
        closeDialog();
    }

    /**
     * Opens the board picker with the current board (null for all boards), this fragment as target
     * and request code 1. The result arrives in onBoardSelected or onBoardPickerCancel.
     */
    @OnClick(R.id.ng_board)
    void onClickBoard() {
        if (getFragmentManager() == null)
            return;

        BoardId bid = null;
        if (targetBoard != null)
            bid = new BoardId(targetBoard);
        BoardPickerDialog f = BoardPicker.newInstance(bid, true);
        f.setTargetFragment(this, 1);
        f.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onBoardSelected(int reqCode, BoardInfo bi) {
        // A null board means that all boards was chosen.
        if (bi == null) {
            targetBoard = null;
        } else {
            targetBoard = bi.bid.name;
        }
        mBoard.setText(getBoardName());
    }

    /**
     * Cancelling keeps the current board, so nothing changes.
     */
    @Override
    public void onBoardPickerCancel(int reqCode) {

    }

    /**
     * Posts only for ID items that have a board id, whose board kind maps to 1 through
     * Boards.kindOf, and that are not regexps.
     */
    void sendNgWord(Item item, boolean add) {
        if (type != NgType.ID || boardId == null) {
            //IDのNGじゃない場合
            Log.d("NGItemDialogFragment","NGIDじゃないので送信しない");
            return;
        }
        if (Boards.kindOf(boardId.kind) != 1) {
            return;
        }
        if(item.isRegexp()){
            //正規表現
            return;
        }
        postNgWord(item.word, add);
    }

    /**
     * Does nothing unless the keyNgWordPost preference is on. NgWordCodec builds the URL on the
     * calling thread. The request runs inside the Runnable given to Tasks.post, its response is
     * consumed, and any error is only printed.
     */
    public static void postNgWord(final String id, final boolean add) {
        if (ToolbarPrefs.getBoolean(ToolbarPrefs.keyNgWordPost)) {
            final String encoded = NgWordCodec.encode(id, add);
            Tasks.post(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient c = MyHttpUtils.getClient();
                    Request.Builder builder = new Request.Builder().url(encoded);
                    try {
                        StreamUtils.consume(c.newCall(builder.build()).execute());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // Rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable propagates unchanged. Callers write
        // throw sneakyThrow(...) so the compiler treats the call as never returning.
        throw (T) thrown;
    }
}
