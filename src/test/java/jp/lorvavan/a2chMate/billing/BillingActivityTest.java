package jp.lorvavan.a2chMate.billing;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.lorvavan.a2chMate.R;

/** The remove-ads screen: with no store on the device it shows the unpaid state. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
    @After
    public void tearDown() {
        BillingScreenViewModel.storeOverride = null;
    }

    private static String statusOf(ActivityController<BillingActivity> controller) {
        ShadowLooper.idleMainLooper();
        TextView status = controller.get().findViewById(R.id.billing_status);
        return status.getText().toString();
    }

    @Test
    public void noStoreShowsNotAvailable() {
        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class).setup();
        BillingActivity activity = controller.get();
        assertEquals(activity.getString(R.string.billing_not_available), statusOf(controller));
        controller.destroy();
    }

    @Test
    public void storeWithoutPurchaseShowsUnpaid() {
        BillingScreenViewModel.storeOverride = new BillingScreenViewModel.PurchaseStore() {
            @Override
            public void query(Callback callback) {
                callback.onResult(false);
            }

            @Override
            public void close() {
            }
        };
        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class).setup();
        assertEquals(controller.get().getString(R.string.billing_not_purchased), statusOf(controller));
        controller.destroy();
    }
}
