// Stand-in for Google Mobile Ads: what a rewarded ad gives.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
