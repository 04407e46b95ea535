package jp.lorvavan.a2chMate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.threadlist.ThreadListFragment;

/**
 * A board's thread list. The intent's data is the board's URL; or its extra "" is the board's
 * BoardID (a launcher shortcut gives it as text in "bidString").
 */
public class ThreadListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            args.putString("_data", intent.getDataString());
            String bid = intent.getStringExtra("bidString");
            if (bid != null && !args.containsKey("")) {
                args.putParcelable("", new BBSUrlInfo.BoardID(bid));
            }
            ThreadListFragment fragment = new ThreadListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, "main")
                    .commit();
        }
    }
}
