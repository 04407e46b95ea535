package jp.lorvavan.a2chMate.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import o.NgWordEditorDialog;

/**
 * Shows the NG item editor dialog on its own, for callers that start it as an activity
 * (NgWordEditorDialog.startEditorActivity): the extras are the dialog's arguments, and the
 * activity ends when the dialog is closed.
 */
public final class NGItemEditorActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof NgWordEditorDialog && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            NgWordEditorDialog dialog = new NgWordEditorDialog();
            dialog.setArguments(args != null ? args : new Bundle());
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }
}
