/*
 * Collects one GameState's callbacks for Volley retries, Play Billing, messaging token fetch and
 * rewarded ads in one object. Once billing setup succeeds, it requests product details for every
 * sku in GameState and queries owned in-app purchases; the purchase list comes back to a new
 * instance of this class, which passes each purchase to GameState.handlePurchase. A fetched token
 * is registered only when it differs from the one saved in preferences. After a rewarded ad pays
 * out, the reward is recorded and the next ad is loaded.
 */
package app.core;

import android.util.Log;

import app.race.PeoplePrefs;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServiceCallbacks implements RetryPolicy, OnCompleteListener, OnUserEarnedRewardListener, PurchasesResponseListener, ConsumeResponseListener, BillingClientStateListener {
    public final GameState appState;

    public ServiceCallbacks(GameState gameState) {
        this.appState = gameState;
    }

    @Override // com.android.volley.RetryPolicy
    public final int getCurrentRetryCount() {
        return 30000;
    }

    /**
     * Volley reads this in milliseconds as the timeout for each attempt, so requests wait up to 30
     * seconds.
     */
    @Override // com.android.volley.RetryPolicy
    public final int getCurrentTimeout() {
        return 30000;
    }

    /**
     * A dropped billing connection is ignored; nothing here reconnects.
     */
    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingServiceDisconnected() {
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK; any other code only prints the failure, and
        // no queries run.
        if (billingResult.getResponseCode() == 0) {
            final GameState appState = this.appState;
            appState.getClass();
            ArrayList arrayList = new ArrayList();
            // Each sku string in GameState becomes one in-app product entry of the details query.
            for (String str : (List<String>) appState.skus) {
                arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(str).setProductType(BillingClient.ProductType.INAPP).build());
            }
            // The two queries run independently: product details go to ProductDetailsListener,
            // owned purchases to onQueryPurchasesResponse on a new ServiceCallbacks for the same
            // GameState.
            appState.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(arrayList).build(), new ProductDetailsListener(appState));
            appState.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new ServiceCallbacks(appState));
            return;
        }
        System.out.println("Billing Setup Failed with code: " + billingResult.getResponseCode());
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // A failed fetch only logs a warning with the task's exception.
        if (task.isSuccessful()) {
            String str = (String) task.getResult();
            System.out.println("got token " + str + " " + PeoplePrefs.getString3(this.appState.appContext, "reg_tkn", "-1"));
            // The saved "reg_tkn" value defaults to "-1" when absent, so on first run any real
            // token differs from it and is registered.
            if (!str.equals(PeoplePrefs.getString3(this.appState.appContext, "reg_tkn", "-1"))) {
                this.appState.registerToken(str);
                return;
            }
            return;
        }
        Log.w("GCM", "Fetching FCM registration token failed", task.getException());
    }

    @Override // com.android.billingclient.api.ConsumeResponseListener
    public final void onConsumeResponse(BillingResult billingResult, String str) {
        billingResult.getResponseCode();
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Only an OK result (code 0) passes purchases on, each to GameState.handlePurchase in list
        // order; otherwise the list is ignored.
        if (billingResult.getResponseCode() == 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                GameState.handlePurchase(this.appState, (Purchase) it.next());
            }
        }
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Records the earned reward on the shared GameState: the flag, the amount from the
        // RewardItem and the status text.
        GameState gameState = this.appState;
        gameState.rewardEarned = true;
        gameState.rewardAmount = rewardItem.getAmount();
        gameState.statusText = "thx! ";
        RewardedLoadCallback loadCallback = new RewardedLoadCallback(gameState);
        // A shown rewarded ad cannot be shown again, so the next one is loaded now.
        // loadCallback receives the load result.
        RewardedAd.load(gameState, GameState.BANNER_UNIT, gameState.adRequest, loadCallback);
    }

    @Override // com.android.volley.RetryPolicy
    public final void retry(VolleyError volleyError) throws VolleyError {
        // No second attempt: the error goes on to the request's error listener.
        throw volleyError;
    }
}
