/*
 * Records the result of a rewarded ad load on the GameState. rewardedAd and rewardedLoaded are set
 * together on success and cleared together on failure.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final GameState screen;

    public RewardedLoadCallback(GameState gameState) {
        this.screen = gameState;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("GCM", loadAdError.getMessage());
        GameState gameState = this.screen;
        gameState.rewardedAd = null;
        gameState.rewardedLoaded = false;
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        GameState gameState = this.screen;
        gameState.rewardedAd = rewardedAd;
        gameState.rewardedLoaded = true;
        Log.d("GCM", "Ad was loaded.");
        // Mode 1 sends the ad's full-screen events to AdCallback's non-interstitial branch. That
        // branch reaches this screen through this callback to clear rewardedAd on dismissal.
        gameState.rewardedAd.setFullScreenContentCallback(new AdCallback(this, 1));
    }
}
