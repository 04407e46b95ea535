package o;

import android.os.Bundle;

/**
 * The Talk account setting dialog (menu action "Talkアカウント設定" of the Talk board site).
 * Written from its callers: newInstance() and show(fm, tag). The donguri account form under the
 * Talk keys: it keeps the entered login ID and password, trimmed, in the default preferences; the
 * login itself is done by account code that is not in the first commit.
 */
public class TalkDialog extends DonguriAccountDialogFragment {
    static final String KEY_LOGIN = "talkLogin";
    static final String KEY_PASSWORD = "talkPassword";

    public TalkDialog() {
        idKey = KEY_LOGIN;
        passwordKey = KEY_PASSWORD;
        idHint = "ログインID";
        title = "Talkアカウント設定";
    }

    public static TalkDialog newInstance() {
        TalkDialog f = new TalkDialog();
        f.setArguments(new Bundle());
        return f;
    }

    /** The Talk account is kept only: the Talk sign-in is not in the first commit. */
    @Override
    void login(Credentials account) {
    }
}
