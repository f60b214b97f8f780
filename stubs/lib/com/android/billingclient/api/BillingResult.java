// Stand-in for Play Billing: the outcome of a call.
package com.android.billingclient.api;

public final class BillingResult {
    final int responseCode;
    final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
