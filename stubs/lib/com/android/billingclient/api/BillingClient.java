// Stand-in for Play Billing: a local store that answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Connects at once and answers on the main looper. Only products in the catalogue exist, and a
 * product is paid only when a test has called recordPurchaseForTest for it.
 */
public class BillingClient {
    /** Product id and formatted price of each product the game sells. */
    static final Map<String, String> CATALOGUE = Map.of("moneyz", "$0.99", "noadz", "$1.99", "getclasses", "$2.99", "buypaintbooth", "$0.99");
    static final List<Purchase> purchases = new ArrayList<>();
    final PurchasesUpdatedListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here; Play Billing's build fails unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No check: Play Billing's build throws without a purchases listener.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Test hook: the player has paid for productId once; returns the purchase. */
    public static Purchase recordPurchaseForTest(String productId) {
        Purchase purchase = new Purchase(productId, "token-" + productId + "-" + purchases.size());
        purchases.add(purchase);
        return purchase;
    }

    /** Test hook: forgets every recorded purchase. */
    public static void clearPurchasesForTest() {
        purchases.clear();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Ready at once with no service bound, so isReady is true before the callback runs; Play
        // Billing becomes ready only after connecting.
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (CATALOGUE.containsKey(product.productId)) {
                found.add(new ProductDetails(product.productId, CATALOGUE.get(product.productId)));
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(purchases);
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    /** Reports the recorded purchase of the product, or USER_CANCELED when none was recorded. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase paid = null;
        for (Purchase purchase : purchases) {
            if (purchase.productId.equals(productId)) {
                paid = purchase;
            }
        }
        BillingResult result = paid == null ? new BillingResult(BillingResponseCode.USER_CANCELED) : new BillingResult(BillingResponseCode.OK);
        List<Purchase> updated = paid == null ? null : Collections.singletonList(paid);
        handler.post(() -> listener.onPurchasesUpdated(result, updated));
        // Opens no purchase screen and ignores activity; the outcome depends only on recorded
        // purchases.
        return new BillingResult(BillingResponseCode.OK);
    }

    /** A consumed purchase is no longer owned. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        purchases.removeIf(purchase -> purchase.purchaseToken.equals(params.purchaseToken));
        handler.post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.purchaseToken.equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
