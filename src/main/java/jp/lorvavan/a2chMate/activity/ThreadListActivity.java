package jp.lorvavan.a2chMate.activity;

import android.content.Intent;
import android.os.Bundle;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.BaseActivity;
import o.MenuDispatch;
import o.ThreadListFragment;

/**
 * A board's thread list. The intent's data is the board's URL; or its extra "" is the board's
 * BoardID (a launcher shortcut gives it as text in "bidString"). The intent becomes the list
 * fragment's arguments ("main", as the other screens show theirs); the list's view model is the
 * activity's, so the URL is also put in its extras as "_data", where the view model reads it.
 */
public class ThreadListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String bid = intent.getStringExtra("bidString");
        if (bid != null && !intent.hasExtra("")) {
            intent.putExtra("", new BBSUrlInfo.BoardID(bid));
        }
        if (intent.getData() != null) {
            intent.putExtra("_data", intent.getDataString());
        }
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            MenuDispatch.showMainFragment(this, new ThreadListFragment());
        }
    }
}
