/*
 * Runs a purchase round trip through the billing activity. toPaymentIntent tells the listener that
 * a purchase is starting and launches the store screen under REQUEST_CODE, and the activity later
 * passes the result into fromPaymentIntent. That method parses the result, reports a paid purchase
 * to Ad and the caller, and treats anything else as a cancel. It always ends with onBillingFinish,
 * so every answer closes with one finish.
 */
package jp.co.evrevan.utility.ore_library;

import android.content.Intent;
import android.os.Bundle;

import jp.co.evrevan.framework.MobaFrameworkLib;
import jp.co.evrevan.framework.payment.FWPurchaseData;
import jp.co.evrevan.framework.payment.StartBillingActivity;
import jp.co.evrevan.utility.dialog.SimpleAlertDialog;
import jp.co.evrevan.utility.log.DLog;
import jp.co.evrevan.utility.ore_library.google.Ad;

/**
 * In-app billing: starts the store's purchase screen and turns its answer into a success or a
 * cancel.
 */
public class Billing implements SimpleAlertDialog.SimpleAlertDialogCallback {

    /**
     * Start and finish frame each purchase: start comes before the store screen launches, and
     * finish comes after each answer, whatever its outcome.
     */
    public interface BillingCallback {
        /** A purchase screen is about to start. */
        public void onBillingStart();
        /** The purchase screen has answered. */
        public void onBillingFinish();
    }

    public interface PaymentCallback {
        public void onSuccess(FWPurchaseData purchaseData);
        public void onCancel();
    }

    /** Request code of the purchase screen, handled by WebViewActivity.onActivityResult. */
    public static final int REQUEST_CODE = 1000;

    private final StartBillingActivity mActivity;
    private final BillingCallback mListener;

    public Billing(final StartBillingActivity activity, final MobaFrameworkLib mobaFramework, final BillingCallback listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void toPaymentIntent(final String productId) {
        DLog.d("product id is " + productId);
        mListener.onBillingStart();
        mActivity.startBilling(productId, REQUEST_CODE);
    }

    /**
     * A paid answer is sent to the ad SDKs and handed to callback.onSuccess; any other answer
     * calls callback.onCancel.
     */
    public void fromPaymentIntent(final int requestCode, final int resultCode, final Intent data, final PaymentCallback callback) {
        final FWPurchaseData purchaseData = FWPurchaseData.fromResult(resultCode, data);
        // Both tests are needed: a result under another request code is a cancel even with
        // purchase data, and a null parse under REQUEST_CODE is a cancel too.
        if (requestCode == REQUEST_CODE && purchaseData != null) {
            Ad.payment(purchaseData.price(), purchaseData.productId(), purchaseData.productId());
            callback.onSuccess(purchaseData);
        } else {
            callback.onCancel();
        }
        // This runs on both paths and after the callback, so the listener hears the finish once
        // for each answer.
        mListener.onBillingFinish();
    }

    /** Purchases paid but not finished come back through onActivityResult, as new ones do. */
    public void restoreCheck() {
        mActivity.restoreBilling(REQUEST_CODE);
    }

    /** Nothing waits for the screen: the store's answer comes through onActivityResult. */
    public void onResumeView() {
    }

    // Billing shows no dialog of its own, so the tags that reach it end here.
    @Override
    public void onPositiveButton(final String tag, final Bundle data) {
    }

    @Override
    public void onNeutralButton(final String tag, final Bundle data) {
    }

    @Override
    public void onNegativeButton(final String tag, final Bundle data) {
    }

    @Override
    public void onCancel(final String tag, final Bundle data) {
    }
}
