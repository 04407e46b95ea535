package jp.lorvavan.a2chMate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import o.BaseActivity;
import o.MenuDispatch;
import o.OekakiListFragment;

/**
 * The list of saved drawings the post editor opens (ResEditFragment's oekakiListLauncher):
 * OekakiListFragment, which deletes drawings and, on a tap, sets the drawing's Uri as the result.
 */
public class OekakiListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MenuDispatch.showMainFragment(this, new OekakiListFragment());
        }
    }

    /** Opens the list; the result is the picked drawing's Uri, or null when none was picked. */
    public static final class ResultCallback extends ActivityResultContract<Void, Uri> {
        @Override
        public final Intent createIntent(Context context, Void input) {
            return new Intent(context, OekakiListActivity.class);
        }

        @Override
        public final Uri parseResult(int resultCode, Intent intent) {
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return null;
            }
            return intent.getData();
        }
    }
}
