/*
 * Keeps the Tapjoy calls in one place around the static sIsInit flag, which only setUserID raises.
 * offersOpen is the one call that reaches the SDK without checking it.
 */
package jp.co.evrevan.utility.ore_library.google;

import android.view.View;

import com.tapjoy.Tapjoy;

/**
 * Tapjoy calls of the app. Sessions and purchases reach the SDK only once setUserID has
 * connected it.
 */
public class TapjoyMager {

    /**
     * Purchases are reported in yen, so the int price is taken as whole yen.
     */
    private static final String CURRENCY_CODE = "JPY";

    /**
     * Static and never reset, so once the SDK is connected the flag stays true for the whole
     * process.
     */
    private static boolean sIsInit = false;

    public static boolean isInit() {
        return sIsInit;
    }

    /**
     * Connects the SDK with the key that the settings JSON gives and sets the user ID.
     */
    public static void setUserID(final String sdkKey, final String uuid, final View view) {
        // The application context is passed, so the SDK holds no reference to the view's activity.
        Tapjoy.connect(view.getContext().getApplicationContext(), sdkKey);
        Tapjoy.setUserID(uuid);
        sIsInit = true;
    }

    public static void startSession() {
        if (isInit()) {
            Tapjoy.startSession();
        }
    }

    public static void endSession() {
        if (isInit()) {
            Tapjoy.endSession();
        }
    }

    public static void trackPurchase(final String productId, final int price) {
        if (isInit()) {
            Tapjoy.trackPurchase(productId, CURRENCY_CODE, price, null);
        }
    }

    /** Opens the offer wall. */
    public static void offersOpen(final View view) {
        Tapjoy.showOffers(view.getContext());
    }
}
