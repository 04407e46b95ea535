package jp.lorvavan.a2chMate.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

/**
 * Shows one thread: the intent's data is the thread URL; extras "bookmarkId" (the bookmark row,
 * -1 when none), "disableAutoReload", "setRating".
 */
public class ResListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent().getData() != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ResListFragment.newInstance(
                            getIntent().getData().toString(), getIntent().getLongExtra("bookmarkId", -1L)))
                    .commit();
        }
    }
}
