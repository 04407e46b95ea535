package jp.lorvavan.a2chMate.activity;

import android.content.Intent;
import android.os.Bundle;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

import o.BaseActivity;
import o.MenuDispatch;
import o.ThreadListFragment;

/**
 * 板のスレッド一覧画面。
 * 板のURLは Intent のデータ、板IDは "" (BoardID) か、ショートカットからは "bidString" で受け取る。
 */
public class ThreadListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A launcher shortcut carries the board id as text only.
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
