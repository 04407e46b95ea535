package jp.lorvavan.a2chMate.activity;

import android.os.Bundle;

import jp.lorvavan.a2chMate.ui.home.HomeFragment;

import o.BaseActivity;
import o.MenuDispatch;
import o.StartupFragment;

/**
 * The phone home: the startup fragment ("commonHome": terms gate, boot auto check, permissions)
 * and the home list ("main"). When the tablet home is chosen (or the intent asks for it) it
 * forwards to TabletHomeActivity and finishes, as TabletHomeActivity.forwardToTabletHome expects.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TabletHomeActivity.forwardToTabletHome(this)) {
            finish();
            return;
        }
        // After recreation the fragment manager brings both fragments back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(new StartupFragment(), "commonHome").commit();
            MenuDispatch.showMainFragment(this, new HomeFragment());
        }
    }
}
