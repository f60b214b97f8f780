/*
 * Handles full-screen ad events for two kinds of owner, chosen by mode. Mode 0 treats target as a
 * GameState that holds an interstitial ad. Any other mode treats target as a RewardedLoadCallback
 * whose screen holds the rewarded ad. When an interstitial is dismissed or fails to show, it is
 * cleared and the next one starts loading.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdCallback extends FullScreenContentCallback {
    public final int mode;
    public final Object target;

    public AdCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.mode) {
            case 0:
                Log.d("AdStatus", "Interstitial Ad Dismissed");
                GameState gameState = (GameState) this.target;
                gameState.interstitialAd = null;
                gameState.loadInterstitialAd();
                return;
            default:
                Log.d("GCM", "Ad was dismissed.");
                ((RewardedLoadCallback) this.target).screen.rewardedAd = null;
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.mode) {
            case 0:
                Log.e("AdError", "Failed to show interstitial ad: " + adError.getMessage());
                GameState gameState = (GameState) this.target;
                gameState.interstitialAd = null;
                gameState.loadInterstitialAd();
                return;
            // For a rewarded ad, a failed show only logs and leaves rewardedAd set.
            default:
                Log.d("GCM", "Ad failed to show.");
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (this.mode) {
            case 0:
                Log.d("AdStatus", "Interstitial Ad Shown");
                ((GameState) this.target).interstitialAd = null;
                return;
            default:
                Log.d("GCM", "Ad was shown.");
                return;
        }
    }
}
