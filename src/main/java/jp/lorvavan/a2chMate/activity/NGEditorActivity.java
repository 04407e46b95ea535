package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.fragment.NGEditorFragment;

import o.NgType;

/**
 * The NG editor: one NG list (word, name, ID, thread title, Be or image) in NGEditorFragment.
 * The extras are the fragment's arguments: "ngType" (NgType ordinal) and "urlinfo" (the board or
 * thread it was opened from, which new items take as their board).
 */
@AndroidEntryPoint
public final class NGEditorActivity extends Hilt_NGEditorActivity {

    public static void start(Context context, NgType type, BBSUrlInfo urlInfo) {
        Intent intent = new Intent(context, NGEditorActivity.class);
        intent.putExtra("ngType", type.ordinal());
        if (urlInfo != null) {
            intent.putExtra("urlinfo", urlInfo);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            NGEditorFragment.NGEditorSupportFragment fragment = new NGEditorFragment.NGEditorSupportFragment();
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "ngEditor")
                    .commit();
        }
    }
}
