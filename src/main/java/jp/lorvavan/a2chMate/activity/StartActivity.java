package jp.lorvavan.a2chMate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The launcher activity. It shows nothing itself: it opens the home (HomeActivity, which forwards
 * to TabletHomeActivity when the tablet home is chosen and hosts the startup fragment that holds
 * the terms gate) with the launch intent's flags and extras, and finishes.
 */
@AndroidEntryPoint
public final class StartActivity extends Hilt_StartActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getIntent();
        Intent intent = new Intent(this, HomeActivity.class);
        if (launch != null) {
            // NEW_TASK is how the startup fragment tells a launch from a recreation.
            intent.addFlags(launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            if (launch.getExtras() != null) {
                intent.putExtras(launch.getExtras());
            }
        }
        startActivity(intent);
        finish();
    }
}
