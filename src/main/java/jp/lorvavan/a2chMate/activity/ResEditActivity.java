package jp.lorvavan.a2chMate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import jp.lorvavan.a2chMate.ui.resedit.ResEditFragment;

/**
 * The post editor's screen, opened by MateApplication.startResEditor with ACTION_SENDTO: the
 * intent's data is the thread (reply) or board (new thread) URL, EXTRA_TEXT an opening text.
 * Dialog is the same editor in a dialog window (editor mode 2). The editor
 * (ui.resedit.ResEditFragment) shares the activity's o.PostViewModel, which reads the intent's
 * extras: the URL goes in under "_data", with "isDialog".
 */
public class ResEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getData() != null) {
            intent.putExtra("_data", intent.getData().toString());
        }
        intent.putExtra("isDialog", this instanceof Dialog);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ResEditFragment())
                    .commit();
        }
    }

    /** The editor in a dialog window. */
    public static class Dialog extends ResEditActivity {
    }
}
