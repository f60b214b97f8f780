// Stand-in for Google Mobile Ads: a rewarded ad; every load succeeds after MobileAds.loadDelayMillis, and showing gives a reward of 10.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadCallback.onAdLoaded(new RewardedAd()), MobileAds.loadDelayMillis);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** On the main looper: shown, the reward, then dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            // The reward is granted at once with nothing shown; Google Mobile Ads grants it only
            // after the user has watched.
            rewardListener.onUserEarnedReward(new RewardItem(10));
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
