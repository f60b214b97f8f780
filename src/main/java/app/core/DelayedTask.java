/*
 * Runnable that does one of two jobs on a GameState, chosen by mode. Mode 0 builds the Play
 * Billing client and starts its connection. Any other mode treats an interstitial load as timed
 * out and clears the ad.
 */
package app.core;

import android.util.Log;

import com.android.billingclient.api.BillingClient;

public final class DelayedTask implements Runnable {
    public final int mode;
    public final GameState screen;

    public DelayedTask(GameState gameState, int mode) {
        this.mode = mode;
        this.screen = gameState;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                GameState gameState = this.screen;
                gameState.getClass();
                // The client reports purchases to purchaseListener, and ServiceCallbacks receives
                // the connection result.
                gameState.billingClient = BillingClient.newBuilder(gameState)
                        .setListener(gameState.purchaseListener)
                        .enablePendingPurchases()
                        .build();
                gameState.billingClient.startConnection(new ServiceCallbacks(gameState));
                return;
            default:
                Log.d("AdMob", "Ad load timed out");
                this.screen.interstitialAd = null;
                return;
        }
    }
}
