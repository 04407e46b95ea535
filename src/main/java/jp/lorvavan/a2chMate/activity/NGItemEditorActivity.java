package jp.lorvavan.a2chMate.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.lorvavan.a2chMate.dialog.NGItemDialogFragment;

/**
 * Shows the NG item editor dialog on its own, for callers that start it as an activity
 * (NGItemDialogFragment.startEditorActivity): the extras are the dialog's arguments, and the
 * activity ends when the dialog is closed.
 */
public final class NGItemEditorActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof NGItemDialogFragment && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            NGItemDialogFragment dialog = new NGItemDialogFragment();
            dialog.setArguments(args != null ? args : new Bundle());
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }
}
