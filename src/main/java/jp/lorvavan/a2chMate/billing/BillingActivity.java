/*
 * Shows the state of the remove-ads purchase as one line of text. The activity only renders:
 * BillingScreenViewModel holds the state as LiveData, and each value it posts replaces the status
 * text with the matching string.
 */
package jp.lorvavan.a2chMate.billing;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import jp.lorvavan.a2chMate.R;

/**
 * The remove-ads screen opened from the settings: shows whether the store holds the purchase.
 */
public class BillingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_activity);
        setTitle(R.string.billing_title);
        TextView status = findViewById(R.id.billing_status);
        // The view model is scoped to this activity, so it and its state outlive a rotation.
        // Observing with the activity as owner delivers values only while the activity is started
        // and drops the observer on destroy.
        BillingScreenViewModel viewModel = new ViewModelProvider(this).get(BillingScreenViewModel.class);
        viewModel.getState().observe(this, state -> {
            switch (state) {
                case CONNECTING:
                    status.setText(R.string.billing_connecting);
                    break;
                case UNAVAILABLE:
                    status.setText(R.string.billing_not_available);
                    break;
                case NOT_PURCHASED:
                    status.setText(R.string.billing_not_purchased);
                    break;
                case PURCHASED:
                    status.setText(R.string.billing_purchased);
                    break;
            }
        });
    }
}
