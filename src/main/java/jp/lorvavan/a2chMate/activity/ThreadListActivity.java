package jp.lorvavan.a2chMate.activity;

import android.content.Intent;
import android.os.Bundle;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ui.threadlist.ThreadListFragment;

import o.BaseActivity;
import o.MenuDispatch;

/**
 * A board's thread list. The intent's data is the board's URL; or its extra "" is the board's
 * BoardID (a launcher shortcut gives it as text in "bidString"). The intent becomes the list
 * fragment's arguments ("main", as the other screens show theirs).
 */
public class ThreadListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String bid = intent.getStringExtra("bidString");
        if (bid != null && !intent.hasExtra("")) {
            intent.putExtra("", new BBSUrlInfo.BoardID(bid));
        }
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            MenuDispatch.showMainFragment(this, new ThreadListFragment());
        }
    }
}
