/*
 * Handles the result of the alternative-billing-only dialog shown by the proxy billing activity.
 * It takes the billing response code from the result intent, forwards it with the intent's extras
 * to the proxy's result receiver, logs non-success outcomes and finishes the proxy activity.
 */
package core;

import android.content.Intent;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zze;

public final class ProxyResultHandler implements ActivityResultHandler {
    private ProxyBillingActivityV2 proxyActivity;

    public ProxyResultHandler(ProxyBillingActivityV2 proxyBillingActivityV2) {
        this.proxyActivity = proxyBillingActivityV2;
    }

    @Override // core.ActivityResultHandler
    public final void handleResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = this.proxyActivity;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = zze.zzf(activityResult.getData(), "ProxyBillingActivityV2").getResponseCode();
        ResultReceiver resultReceiver = proxyBillingActivityV2.d;
        // With no receiver nothing is forwarded, but the activity still finishes; a null data
        // intent sends null extras.
        if (resultReceiver != null) {
            Intent intent = activityResult.getData();
            resultReceiver.send(i, intent == null ? null : intent.getExtras());
        }
        // Only resultCode -1 (RESULT_OK) combined with response code 0 (OK) counts as success;
        // every other pair is logged.
        if (!(activityResult.getResultCode() == -1 && i == 0)) {
            zze.zzl("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + activityResult.getResultCode() + " and billing's responseCode: " + i);
        }
        proxyBillingActivityV2.finish();
    }
}
