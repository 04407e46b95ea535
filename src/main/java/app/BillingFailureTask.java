/*
 * Reports a failed billing call: builds a failure event around the shared failure result, logs it
 * with the connection's logger and log context, then hands that same result to the listener.
 */
package app;

import com.google.android.gms.internal.play_billing.zzga;

public final class BillingFailureTask implements Runnable {
    private BillingConnection loader;
    private BillingResultListener controller;

    public BillingFailureTask(
        BillingConnection loader,
        BillingResultListener controller) {
        this.loader = loader;
        this.controller = controller;
    }

    @Override
    public final void run() {
        final zzga billingResult = BillingEvents
                .apiFailure(24, 3, BillingResults.FAILURE_RESULT);
        loader.logger.logApiFailure(billingResult, loader.logContext);
        controller.onBillingResult(BillingResults.FAILURE_RESULT);
    }
}
