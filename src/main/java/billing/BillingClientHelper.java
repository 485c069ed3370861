package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The purchase listener of the Play Billing client: hands each update to the screen's listener.
 */
public class BillingClientHelper implements PurchasesUpdatedListener {

    public PurchaseListener listener;

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (listener != null) {
            listener.onPurchasesUpdated(billingResult, purchases);
        }
    }
}
