package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import o.BaseActivity;
import o.DrawingFragment;
import o.MenuDispatch;

/**
 * The drawing screen the post editor opens (ResEditFragment's oekakiLauncher): DrawingFragment
 * for the autosave file the intent names ("fileName"; none gives the default autosave name).
 * The drawing is kept in that file, so nothing is handed back.
 */
public class OekakiActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager brings the drawing back.
        if (savedInstanceState == null) {
            MenuDispatch.showMainFragment(this, DrawingFragment.newInstance(getIntent().getStringExtra("fileName")));
        }
    }

    /** Opens the drawing screen on a file name; the result carries nothing. */
    public static final class ResultCallback extends ActivityResultContract<String, Void> {
        @Override
        public final Intent createIntent(Context context, String fileName) {
            Intent intent = new Intent(context, OekakiActivity.class);
            intent.putExtra("fileName", fileName);
            return intent;
        }

        @Override
        public final Void parseResult(int resultCode, Intent intent) {
            return null;
        }
    }
}
