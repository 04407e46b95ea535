/*
 * Turns the store's answer about a one-time purchase into a screen state that a view observes
 * through LiveData. The constructor builds a PlayBillingStore and starts its query at once. The
 * query's callback is the only place the state changes: null becomes UNAVAILABLE, true PURCHASED
 * and false NOT_PURCHASED. It posts with postValue, which works from any thread, so the thread the
 * callback runs on does not matter. onCleared closes the store, ending its billing connection when
 * the view model goes away.
 */
package jp.lorvavan.a2chMate.billing;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

/**
 * State of the remove-ads screen. The purchase state comes from the store only: until the store
 * answers with a purchase the state is NOT_PURCHASED (or UNAVAILABLE when the store can't be
 * reached), and the ads stay on.
 */
public class BillingScreenViewModel extends AndroidViewModel {

    /**
     * CONNECTING holds until the store first answers; each of the other three comes from one kind
     * of answer.
     */
    public enum State {
        CONNECTING,
        UNAVAILABLE,
        NOT_PURCHASED,
        PURCHASED,
    }

    /** Where the purchase state comes from: Play Billing, or a test's own store. */
    public interface PurchaseStore {
        /**
         * Answers through the callback, possibly later and on another thread; the Play
         * implementation reports every failure as null.
         */
        void query(Callback callback);

        /**
         * Called from onCleared, so the connection lives as long as the view model.
         */
        void close();

        interface Callback {
            /** purchased is null when the store can't be reached. */
            void onResult(Boolean purchased);
        }
    }

    /**
     * Starts at CONNECTING so observers have a value before the store answers.
     */
    private final MutableLiveData<State> state = new MutableLiveData<>(State.CONNECTING);
    private final PurchaseStore store;

    public BillingScreenViewModel(@NonNull Application application) {
        super(application);
        store = new PlayBillingStore(application);
        // The store may answer more than once, for example with null after a disconnect, and each
        // answer replaces the shown state.
        store.query(purchased -> {
            if (purchased == null) {
                state.postValue(State.UNAVAILABLE);
            } else {
                state.postValue(purchased ? State.PURCHASED : State.NOT_PURCHASED);
            }
        });
    }

    public LiveData<State> getState() {
        return state;
    }

    @Override
    protected void onCleared() {
        store.close();
    }

    /** The one-time purchases the Play Store holds for this account. */
    static final class PlayBillingStore implements PurchaseStore {
        /**
         * One client per store: query starts its connection and close ends it.
         */
        private final BillingClient client;

        /**
         * The purchase listener does nothing because this store only reads existing purchases;
         * Play Billing needs pending purchases enabled before build.
         */
        PlayBillingStore(Application application) {
            client = BillingClient.newBuilder(application)
                    .setListener((result, purchases) -> { })
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }

        @Override
        public void query(Callback callback) {
            // Each call starts a connection, and the purchase lookup runs only after setup reports
            // OK.
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult result) {
                    // Any setup code other than OK is reported as unreachable (null), which the
                    // view model shows as UNAVAILABLE.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        callback.onResult(null);
                        return;
                    }
                    // Only INAPP (one-time) products are asked for, so subscriptions never count
                    // as a purchase.
                    client.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            (queryResult, purchases) -> {
                                if (queryResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    callback.onResult(null);
                                } else {
                                    callback.onResult(hasPurchase(purchases));
                                }
                            });
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect also reports null, so a state already shown can turn into
                    // UNAVAILABLE if the service drops after answering.
                    callback.onResult(null);
                }
            });
        }

        /**
         * Returns true as soon as one purchase is PURCHASED. A list that holds only a PENDING
         * purchase gives false, and so does an empty list.
         */
        static boolean hasPurchase(List<Purchase> purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void close() {
            client.endConnection();
        }
    }
}
