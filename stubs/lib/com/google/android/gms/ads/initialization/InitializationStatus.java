// Stand-in for Google Mobile Ads: the start-up result.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
