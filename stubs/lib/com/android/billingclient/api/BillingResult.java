// Stand-in for Play Billing: the outcome of a call.
package com.android.billingclient.api;

public final class BillingResult {
    final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
