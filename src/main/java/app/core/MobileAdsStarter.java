/*
 * Runnable that starts the Mobile Ads SDK with the GameState as its Android Context. The
 * completion listener sets adsReady and only then asks the same state for a rewarded ad, so the
 * first load waits for initialization to finish.
 */
package app.core;

import com.google.android.gms.ads.MobileAds;

/**
 * Mode 5 starts Mobile Ads; once it is up, ads are ready and the first rewarded ad loads.
 */
public final class MobileAdsStarter implements Runnable {
    public final GameState state;
    public final int mode;

    public MobileAdsStarter(GameState state, int mode) {
        this.state = state;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MobileAds.initialize(this.state, status -> {
            this.state.adsReady = true;
            this.state.loadRewardedAd();
        });
    }
}
