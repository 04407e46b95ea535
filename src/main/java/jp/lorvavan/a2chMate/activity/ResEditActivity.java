package jp.lorvavan.a2chMate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The post editor's screen, opened by MateApplication.startResEditor with ACTION_SENDTO: the
 * intent's data is the thread (reply) or board (new thread) URL, EXTRA_TEXT an opening text, and
 * its extras pass on to the editor. Dialog is the same editor in a dialog window (editor mode 2).
 * The editor fragment gets the intent's extras as its arguments, with the URL under "_data" and
 * "isDialog".
 */
public class ResEditActivity extends AppCompatActivity {

    /** The editor fragment (feature.resedit), made through the fragment factory. */
    static final String EDITOR_FRAGMENT = "jp.lorvavan.a2chMate.feature.resedit.ResEditFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            if (intent.getData() != null) {
                args.putString("_data", intent.getData().toString());
            }
            args.putBoolean("isDialog", this instanceof Dialog);
            Fragment editor = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), EDITOR_FRAGMENT);
            editor.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, editor)
                    .commit();
        }
    }

    /** The editor in a dialog window. */
    public static class Dialog extends ResEditActivity {
    }

    /** State the editor shares with its screen: submitEnabled lets the screen hold back the submit button. */
    public final SharedState sharedState = new SharedState();

    public static final class SharedState {
        public final kotlinx.coroutines.flow.MutableStateFlow<Boolean> submitEnabled =
                kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.TRUE);
    }
}
