package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Hears the purchases that Play Billing reports; a screen overrides only what it needs.
 */
public interface PurchaseListener {

    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
