/*
 * Keeps one lazily created BillingClient per process and connects it on demand; isConnected
 * reports whether the client exists and is ready. Every purchase update from the client goes to
 * the shared helper, which passes it on to whichever PurchaseListener is set.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * The app's one Play Billing client. Purchase updates go to its BillingClientHelper.
 */
public class BillingManager {

    public static BillingManager instance;

    public final BillingClientHelper helper = new BillingClientHelper();

    public BillingClient billingClient;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public boolean isConnected() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Connects to Play and reports the setup result; the client is built on the first call.
     */
    public synchronized void startConnection(Activity activity, ConnectionListener listener) {
        if (billingClient == null) {
            // Built from the application context, so the client does not hold on to the activity
            // passed in.
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(helper)
                    .enablePendingPurchases()
                    .build();
        }
        // Runs on every call, even when already connected, and each call's listener hears its own
        // setup result.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                listener.onSetupFinished(billingResult);
            }

            // A dropped connection is neither reported nor retried here; isConnected turns false
            // until startConnection is called again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public interface ConnectionListener {
        void onSetupFinished(BillingResult billingResult);
    }
}
