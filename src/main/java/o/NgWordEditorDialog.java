/*
 * Dialog for creating or editing one NG filter item of a given type, optionally limited to one
 * board. The static factories pack the item, type, board id and isNew flag into arguments.
 * onCreate unpacks them and picks targetBoard, which survives recreation and changes when a board
 * chooser result arrives. onViewCreated maps the item's flag bits onto check boxes and hides
 * controls that do not apply to the type. validateInput sets the hint, checks regex syntax and
 * enables the clear button. registerNgId and reportNgId can send an ID to a remote sharing
 * endpoint in the background when the user preference allows it.
 */
package o;

import app.NgWordDialogBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import java.security.InvalidParameterException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.NGItemEditorActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ng.NGWord;
import androidx.databinding.DataBindingUtil;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NgWordEditorDialog extends ConstrainedDialogFragment {

    /**
     * Item being edited. For a new entry it carries the prefilled text, and onViewCreated may OR
     * default flag bits into it.
     */
    public NGWord.Item item;

    /**
     * Board from the arguments, possibly null. It seeds targetBoard for new items and gates
     * registerNgId.
     */
    private BBSUrlInfo.BoardID boardId;

    public NgType type;

    public boolean isNew;

    /**
     * Board id string the item applies to. Null means all boards, as getBoardTitle shows.
     */
    public String targetBoard;

    /**
     * host is null until onCreateView runs; the board chooser listener checks it before touching
     * views.
     */
    public final FragmentBinder<NgWordDialogBinding> binding = new FragmentBinder<>();

    private static NgWordEditorDialog newInstance(NGWord.Item item, NgType type, BBSUrlInfo.BoardID bid, boolean isNew) {
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putSerializable("type", type);
        args.putParcelable("boardId", bid);
        args.putBoolean("isNew", isNew);
        // An edit without an item is only reported, not thrown, so the dialog is still built and
        // would fail later in onCreate.
        if (!isNew && item == null) {
            CrashReporter.reportException(
                    new InvalidParameterException("!isNew && item==null"));
        }

        NgWordEditorDialog dialog = new NgWordEditorDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static NgWordEditorDialog showDialog(FragmentManager fm, NGWord.Item item,
            NgType type, BBSUrlInfo.BoardID bid, boolean isNew) {
        NgWordEditorDialog dialog = newInstance(item, type, bid, isNew);
        dialog.show(fm, "dialog");
        return dialog;
    }

    /**
     * Reuses the exact argument bundle as intent extras with isDialog set to true, so the activity
     * can read the same keys; the request code is 0.
     */
    public static void startEditorActivity(Activity activity, NGWord.Item item,
            NgType type, BBSUrlInfo.BoardID bid, boolean isNew) {
        Intent intent = new Intent(activity, NGItemEditorActivity.class);
        intent.putExtra("isDialog", true);

        NgWordEditorDialog dialog = newInstance(item, type, bid, isNew);
        intent.putExtras(dialog.getArguments());
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Looks for an existing item in the type's filter that matches the text for the board. If one
     * is found it opens in edit mode; otherwise a new item is built from the text and opened with
     * isNew true. Either way the dialog is shown under the tag "dialog".
     */
    public static NgWordEditorDialog showOrCreate(
            Context context, FragmentManager fm, String text, NgType type,
            BBSUrlInfo.BoardID bid) {
        MateApplication.from(context);
        // Null text is treated as an empty string before matching.
        if (text == null) text = "";

        NGWord filter = MateApplication.getNgFilter(type);
        NGWord.Item item = filter.findMatchingItem(text, bid);

        NgWordEditorDialog dialog;
        if (item != null) {
            dialog = newInstance(item, type, bid, false);
            dialog.show(fm, "dialog");
        } else {
            item = new NGWord.Item(text, (short) 16, 0L, bid.toString());
            dialog = newInstance(item, type, bid, true);
            dialog.show(fm, "dialog");
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required; instances are expected to come from newInstance.
        if (getArguments() == null) throw new IllegalStateException();

        isNew = getArguments().getBoolean("isNew");
        item = getArguments().getParcelable("item");
        type = (NgType) getArguments().getSerializable("type");
        boardId = getArguments().getParcelable("boardId");

        // A new item defaults to the board from the arguments, or to all boards when there is
        // none. An edited item keeps its stored board. Saved state then overrides both, so a board
        // picked by the user survives recreation.
        if (isNew) {
            if (boardId != null) {
                targetBoard = boardId.toString();
            }
        } else {
            targetBoard = item.boardId;
        }
        if (savedInstanceState != null) {
            targetBoard = savedInstanceState.getString("targetBoard");
        }

        final NgWordEditorDialog dialog = this;
        // Results arrive from the child fragment manager under the key "chooseBoard". A null board
        // selects all boards. If the view is already gone, the selection is dropped entirely
        // rather than stored.
        getChildFragmentManager().setFragmentResultListener("chooseBoard", this,
                new BoardChooserDialog.BoardSelectListener() {
                    @Override
                    public void onBoardSelected(BoardRecord board) {
                        if (binding.host == null) return;
                        if (board != null) {
                            dialog.targetBoard = board.bid.toString();
                        } else {
                            dialog.targetBoard = null;
                        }
                        binding.host.okButton.setText(getBoardTitle());
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current selection so that onCreate can restore it.
        outState.putString("targetBoard", targetBoard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding.host = DataBindingUtil.inflate(inflater, R.layout.ng_item_dialog, container, false);
        return binding.host.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.bind(this);
        binding.host.setSettings(this);
        binding.host.setFilter(type);

        NGWord.Item item = this.item;
        // Default preferences add bits 8 and 1 only to new items, and bit 1 never for THREAD. OR
        // is idempotent, so creating the view again does not compound them.
        if (isNew) {
            if (Prefs.getBooleanPref(Prefs.ngRensaDefault)) {
                item.flags |= 8;
            }
            if (type != NgType.THREAD && Prefs.getBooleanPref(Prefs.ngToumeiDefault)) {
                item.flags |= 1;
            }
        }

        // Stays empty for any type not listed in the switch.
        String typeName = "";
        switch (type) {
        case WORD:
            typeName = getString(R.string.ng_word);
            break;
        case ID:
            typeName = getString(R.string.ng_id);
            break;
        case NAME:
            typeName = getString(R.string.ng_name);
            break;
        case BE:
            typeName = getString(R.string.ng_be);
            break;
        case THREAD:
            typeName = getString(R.string.ng_item_type_thread);
            break;
        }

        String summary;
        // The title picks new or edit from item.time == 0, not from isNew.
        if (item.time == 0){
            summary = typeName + getString(R.string.ng_dialog_title_new);
        } else {
            summary = typeName + getString(R.string.ng_dialog_title_edit);
        }

        NgWordDialogBinding b = binding.host;
        b.summaryText.setText(summary);

        // THREAD hides bits 01 and 08; any type but WORD hides mode and bit 100; BE hides the
        // whole option group; only WORD and THREAD keep bit 80. For example, ID shows 01 and 08
        // and hides mode, 100 and 80.
        if (type == NgType.THREAD) {
            b.flag01Check.setVisibility(View.GONE);
            b.flag08Check.setVisibility(View.GONE);
        }

        if (type != NgType.WORD) {
            b.modeRadio.setVisibility(View.GONE);
            b.flag100Check.setVisibility(View.GONE);
        }
        if (type == NgType.BE) {
            b.optionGroup.setVisibility(View.GONE);
        }
        if (type != NgType.WORD && type != NgType.THREAD) {
            b.flag80Check.setVisibility(View.GONE);
        }

        // Each checkbox mirrors one flag bit. flag04OffCheck is inverted: it is checked when bit 4 is
        // clear.
        b.flag04OffCheck.setChecked((item.flags & 4) == 0);
        b.flag01Check.setChecked((item.flags & 1) != 0);
        b.flag100Check.setChecked((item.flags & 0x100) != 0);
        b.flag80Check.setChecked((item.flags & 0x80) != 0);
        b.modeRadio.setChecked((item.flags & 0x40) != 0);
        b.flag08Check.setChecked((item.flags & 8) != 0);
        b.enableCheck.setChecked((item.flags & 0x200) != 0);
        b.header.setText(item.getPlainText());
        // BE never offers regex mode.
        if (type != NgType.BE) {
            b.gridRadio.setChecked(item.isRegex());
            if (item.isRegex()) {
                // A regex is kept on one line.
                b.header.setSingleLine(true);
            }
        } else {
            b.gridRadio.setVisibility(View.GONE);
        }
        // List mode is checked only when the item is neither a regex nor in mode 0x40.
        b.listRadio.setChecked(!item.isRegex() && (item.flags & 0x40) == 0);
        b.okButton.setText(getBoardTitle());

        // A new item has nothing stored to reset.
        if (isNew) {
            b.resetButton.setVisibility(View.GONE);
        }

        // Sets the hint and the button state for the initial values.
        validateInput();
    }

    /**
     * Null gives the "all boards" label, a known board gives its title, and an id missing from the
     * store gives an empty string.
     */
    final String getBoardTitle() {
        if (targetBoard == null) {
            return getString(R.string.apply_all_boards);
        }
        BoardRecord board = DatabaseProvider.getStore().findBoard(new BBSUrlInfo.BoardID(targetBoard));
        if (board != null) {
            return board.title;
        }
        return "";
    }

    /**
     * Returns early while detached. The hint priority is BE, then mode, then regex, then plain
     * text. Input counts as valid when it is non-empty and, in regex mode, compiles.
     */
    public final void validateInput() {
        if (getContext() == null) return;
        int start = -1;
        NgWordDialogBinding b = binding.host;
        if (this.type == NgType.BE) {
            b.header.setHint("BE基礎番号");
        } else if (b.modeRadio.isChecked()) {
            b.header.setHint("アンカ数");
        } else if (b.gridRadio.isChecked()) {
            b.header.setHint("正規表現");
        } else {
            b.header.setHint("文字列");
        }

        Editable eText = b.header.getEditableText();
        boolean enabled = eText.length() > 0;
        String grepError = null;
        if (b.gridRadio.isChecked()) {
            try {
                Pattern.compile(eText.toString());
            } catch (PatternSyntaxException e) {
                enabled = false;
                start = e.getIndex();
                String msg = e.getMessage();
                // Keeps only the part of the message before the first colon, so "X: detail"
                // becomes "X".
                int pos = msg.indexOf(':');
                if (pos != -1) {
                    msg = msg.substring(0, pos);
                }
                grepError = "正規表現エラー" + ": " + msg;
            }
        }
        // An empty plain ID entry is accepted as well
        boolean clearEnabled = enabled;
        if (type == NgType.ID && !b.gridRadio.isChecked() && eText.length() == 0) {
            clearEnabled = true;
        }
        // Only the clear button reflects validity here.
        b.clearButton.setEnabled(clearEnabled);
        // start stays -1 when there is no syntax error; a failed compile sets it to the error
        // index.
        b.header.setArrowPosition(start);
        b.header.setError(grepError);
    }

    /**
     * Reports only a non-regex ID item, only when a board is known, and only when classifyHost
     * returns 1 for its server.
     */
    public final void registerNgId(NGWord.Item item, boolean visible) {
        if (type == NgType.ID && boardId != null) {
            int r = BBSUrlInfo.classifyHost(boardId.server);
            if (r != 1) return;
            if (item.isRegex()) return;

            reportNgId(item.text, visible);
        }
    }

    /**
     * Does nothing unless the shareNg preference is on. The GET URL carries the URL-encoded id, a
     * type of 1 for visible or -1 otherwise, and a salted hash of the id as the sign parameter.
     */
    public static void reportNgId(String id, boolean visible) {
        if (Prefs.getBooleanPref(Prefs.shareNg)) {
            String url = "https://ngid.example/ng/" + "add.php"
                    + "?ngid=" + UrlUtils.urlEncode(id)
                    + "&type=" + (visible ? "1" : "-1")
                    + "&sign=" + NgWordFiles.saltedHash(id);
            // The request runs in the task given to PostDep.post, and any exception is swallowed,
            // so reporting never affects the caller.
            PostDep.post(
                    () -> {
                        OkHttpClient hc = MyHttpUtils.getClient();
                        Request.Builder builder = new Request.Builder().url(url);
                        try {
                            Response response = hc.newCall(builder.build()).execute();
                            if (response != null) {
                                // Closing the OkHttp response releases its connection.
                                response.close();
                            }
                        } catch (Exception e) {
                            // failures are ignored
                        }
                    });
        }
    }
}
