/*
 * Receives purchase updates from the billing client. When the result is OK and the list is
 * non-null, each purchase is passed in order to GameState.handlePurchase.
 */
package app.core;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseListener implements PurchasesUpdatedListener {

    public final GameState screen;

    public PurchaseListener(GameState screen) {
        this.screen = screen;
    }

    @Override
    public final void onPurchasesUpdated(
            BillingResult billingResult,
            List<Purchase> purchases) {

        // Any other response code, such as a user cancel, is read but not acted on.
        if (billingResult.getResponseCode() == BillingResponseCode.OK
                && purchases != null) {

            for (Purchase purchase : purchases) {
                GameState.handlePurchase(screen, purchase);
            }

        } else {
            int responseCode = billingResult.getResponseCode();
        }
    }
}
