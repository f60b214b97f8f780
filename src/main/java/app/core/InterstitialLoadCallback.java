/*
 * Receives the result of an interstitial ad load and records it on the GameState. A failed load
 * leaves interstitialAd null, and a successful load stores the ad.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final GameState screen;

    public InterstitialLoadCallback(GameState gameState) {
        this.screen = gameState;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("AdError", loadAdError.getMessage());
        this.screen.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        GameState gameState = this.screen;
        // The pending timeoutTask is removed from the handler before the ad is stored, so it
        // cannot run after a successful load.
        gameState.handler.removeCallbacks(gameState.timeoutTask);
        gameState.interstitialAd = interstitialAd;
    }
}
