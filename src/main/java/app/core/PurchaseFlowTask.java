/*
 * Builds billing flow parameters for one product id from the details cached in the GameState's
 * productDetailsMap. It returns null when the id is not in skus, when no details are cached for
 * it, or when building throws. Otherwise the result wraps a single ProductDetailsParams for that
 * product.
 */
package app.core;

import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class PurchaseFlowTask implements Callable<BillingFlowParams> {
    
    public final GameState screen;
    public final String sku;

    public PurchaseFlowTask(GameState screen, String sku) {
        this.screen = screen;
        this.sku = sku;
    }

    @Override
    public final BillingFlowParams call() {
        GameState gameState = screen;
        try {
            String productId = sku;
            int skuIndex = gameState.skus.indexOf(productId);

            BillingFlowParams flowParams = null;

            if (skuIndex < 0) {
                Log.e("GCM", "Invalid SKU index: " + productId);
                return flowParams;
            }

            ConcurrentHashMap<String, ProductDetails> productDetailsMap =
                    gameState.productDetailsMap;

            // The details come from the map that ProductDetailsListener fills. A purchase started
            // before that query has answered returns null here.
            if (productDetailsMap == null ||
                !productDetailsMap.containsKey(productId)) {

                Log.e("GCM", "Product details not available for " + productId);
                return flowParams;
            }

            ProductDetails details = productDetailsMap.get(productId);

            BillingFlowParams.ProductDetailsParams params =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details)
                            .build();

            // The singleton list puts exactly one product in each purchase flow.
            flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                            Collections.singletonList(params))
                    .build();

            return flowParams;

        } catch (Exception e) {
            gameState.getClass();
            // Any exception is printed, and the method then returns null below.
            e.printStackTrace();
        }

        return null;
    }
}
