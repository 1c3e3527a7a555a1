/* Stand-in for the Tapjoy ad SDK, which no registry serves: it records each call as one log line. */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the Tapjoy SDK, nothing here connects, tracks purchases or shows an offer wall.
 */
public final class Tapjoy {

    private static final String TAG = "Tapjoy";

    private Tapjoy() {
    }

    public static void connect(final Context context, final String sdkKey) {
        Log.d(TAG, "connect " + sdkKey);
    }

    public static void setUserID(final String userId) {
        Log.d(TAG, "setUserID " + userId);
    }

    public static void startSession() {
        Log.d(TAG, "startSession");
    }

    public static void endSession() {
        Log.d(TAG, "endSession");
    }

    public static void trackPurchase(final String productId, final String currencyCode, final double price, final String campaignId) {
        Log.d(TAG, "trackPurchase " + productId + " " + currencyCode + " " + price + " " + campaignId);
    }

    public static void showOffers(final Context context) {
        Log.d(TAG, "showOffers");
    }
}
