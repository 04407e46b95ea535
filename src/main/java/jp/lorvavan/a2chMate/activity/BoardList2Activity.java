package jp.lorvavan.a2chMate.activity;

import android.os.Bundle;

import o.BaseActivity;
import o.BoardListFragment;
import o.MenuDispatch;

/**
 * The board list that MateApplication.openBoardList starts: BoardListFragment for the group and
 * category the intent names ("boardGroupId", "boardCategory"; showMainFragment puts the intent's
 * extras over the fragment's arguments). When the intent asks for the tablet home it forwards
 * there and finishes, as TabletHomeActivity.forwardToTabletHome expects.
 */
public class BoardList2Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TabletHomeActivity.forwardToTabletHome(this)) {
            finish();
            return;
        }
        // After recreation the fragment manager brings the list back.
        if (savedInstanceState == null) {
            MenuDispatch.showMainFragment(this, BoardListFragment.newInstance());
        }
    }
}
