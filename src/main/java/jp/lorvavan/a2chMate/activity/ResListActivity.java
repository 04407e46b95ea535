package jp.lorvavan.a2chMate.activity;

import android.os.Bundle;

import o.BaseActivity;

import jp.lorvavan.a2chMate.ui.reslist.ResListFragment;

/**
 * Shows one thread: the intent's data is the thread URL; extras "bookmarkId" (the bookmark row,
 * -1 when none), "disableAutoReload", "setRating".
 */
public class ResListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent().getData() != null) {
            // The fragment's arguments are the intent's extras with its data under "_data", as a
            // tab of the tablet home gets them.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putString("_data", getIntent().getDataString());
            ResListFragment fragment = new ResListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, "main")
                    .commit();
        }
    }
}
