package jp.lorvavan.a2chMate.ui.setting.preference.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.Preference;

import java.util.List;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.ui.setting.preference.BaseStringDialogPreference;

import o.BoardMenuDialog;
import o.BoardSite;
import o.DatabaseProvider;
import common.PreferenceHost;

public class BbsPreference extends BaseStringDialogPreference {

    private BoardSite board;

    public BbsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setBoard(BoardSite board) {
        this.board = board;
        notifyChanged();
    }

    @Override
    public CharSequence getTitle() {
        if (board == null) {
            return null;
        }
        // An alias (the site's short name) adds it as a suffix to the title; otherwise the title is
        // the plain name.
        if (!TextUtils.isEmpty(board.shortName)) {
            return board.name + " (" + board.shortName + ")";
        } else {
            return board.name;
        }
    }

    @Override
    public CharSequence getSummary() {
        if (board == null) {
            return null;
        }
        StringBuilder summary = new StringBuilder();

        // The enabled flag's key is built by board.key from "enable", falling back to
        // board.defaultEnabled.
        if (board.prefs.getBoolean(board.key("enable"), board.defaultEnabled)) {
            getContext();
            summary.append("使用する");
            summary.append(", ");
        }

        // Calls the DAO on every summary request. The number of entries returned fills the
        // last_access_time string.
        List<?> historyList = DatabaseProvider.getStore().getThreadDao().listByBoard(board);
        summary.append(getContext().getString(R.string.last_access_time, historyList.size()));
        return summary;
    }

    @Override
    public boolean onPreferenceClick(PreferenceHost host, Preference preference) {
        // Requires setBoard beforehand, since board.id (the dialog finds the site by it) is read
        // without a check. Returning true
        // marks the click as handled.
        BoardMenuDialog.newInstance(board.id).show(host.getChildFragmentManager(), "dialog");
        return true;
    }
}
