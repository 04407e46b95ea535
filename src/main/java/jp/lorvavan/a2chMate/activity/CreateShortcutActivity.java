package jp.lorvavan.a2chMate.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;
import o.ShortcutPickerFragment;

/**
 * Answers the launcher's CREATE_SHORTCUT: shows the list of shortcut targets (the home, a chosen
 * board, the archives). The picker sets the shortcut as this activity's result and finishes it;
 * leaving without a choice returns RESULT_CANCELED.
 */
@AndroidEntryPoint
public final class CreateShortcutActivity extends Hilt_CreateShortcutActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        // Added once; after a recreation the fragment manager restores the picker itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ShortcutPickerFragment(), "shortcutPicker")
                    .commit();
        }
    }
}
