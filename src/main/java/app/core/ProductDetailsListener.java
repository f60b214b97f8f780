/*
 * Stores the product details from a billing query on the GameState. It keeps the whole list, a map
 * by product id, the formatted price of the "noadz" product, and formatted prices in skuPrices for
 * products listed in skus. A result that is not OK, or that has no list, changes nothing.
 */
package app.core;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public final class ProductDetailsListener implements ProductDetailsResponseListener {

    public final GameState screen;

    public ProductDetailsListener(GameState screen) {
        this.screen = screen;
    }

    @Override
    public final void onProductDetailsResponse(
            BillingResult billingResult,
            List<ProductDetails> productDetailsList) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && productDetailsList != null) {

            GameState gameState = screen;

            gameState.productDetailsList = productDetailsList;

            for (ProductDetails details : productDetailsList) {
                String productId = details.getProductId();
                // A repeated product id overwrites the earlier map entry.
                gameState.productDetailsMap.put(productId, details);

                if ("noadz".equals(productId)) {
                    System.out.println("Found product: " + productId);

                    if (details.getOneTimePurchaseOfferDetails() != null) {
                        gameState.formattedNoAdsPrice =
                                details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }
                }

                // skuIndexes maps a position in skus to a slot in skuPrices, and a negative entry
                // writes no price. For example, if the id is at position 2 in skus and
                // skuIndexes[2] is 0, its price goes to skuPrices[0].
                int indexOfSku = gameState.skus.indexOf(productId);
                int priceDatumIndex = gameState.skuIndexes[indexOfSku];

                if (priceDatumIndex >= 0) {
                    String formattedPrice =
                            details.getOneTimePurchaseOfferDetails().getFormattedPrice();

                    gameState.skuPrices[priceDatumIndex] = formattedPrice;
                }
            }
        }
    }
}
