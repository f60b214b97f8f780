/*
 * Keeps a GameState's banner view, bannerShown and bannerAlpha in step with the banner's load,
 * failure and open events.
 */
package app.core;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    public final GameState screen;


    public BannerAdListener(GameState screen) {
        this.screen = screen;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.screen.bannerAd.setVisibility(View.GONE);
        Log.e("ADMOB", "Ad failed to load: " + loadAdError.getMessage());
    }

    @Override
    public final void onAdLoaded() {
        GameState gameState = this.screen;
        gameState.bannerAd.setVisibility(View.VISIBLE);
        gameState.bannerShown = true;
        gameState.bannerAlpha = 9.0f;
    }

    @Override
    public final void onAdOpened() {
        GameState gameState = this.screen;
        // Opening the ad hides the banner with INVISIBLE, which keeps its layout space. A failed
        // load uses GONE instead.
        gameState.bannerAd.setVisibility(View.INVISIBLE);
        gameState.bannerShown = false;
        gameState.bannerAlpha = 0.0f;
    }
}
