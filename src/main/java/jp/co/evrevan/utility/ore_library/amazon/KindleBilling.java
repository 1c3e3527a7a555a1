/*
 * Specializes Billing so that purchase results always go to the payment listener fixed at
 * construction.
 */
package jp.co.evrevan.utility.ore_library.amazon;

import android.content.Intent;

import jp.co.evrevan.framework.MobaFrameworkLib;
import jp.co.evrevan.framework.payment.StartBillingActivity;
import jp.co.evrevan.utility.ore_library.Billing;

/**
 * Billing whose answers go to the payment listener given here, which adds the Kindle marker.
 */
public class KindleBilling 
extends Billing {

    private final PaymentCallback mPaymentListener;

    public KindleBilling(final StartBillingActivity activity, final MobaFrameworkLib mobaFramework,
            final BillingCallback listener, final PaymentCallback paymentlistener) {
        super(activity, mobaFramework, listener);
        mPaymentListener = paymentlistener;
    }

    /**
     * The callback argument is ignored: whatever the caller passes, the result goes to
     * mPaymentListener, which is null if the constructor received null.
     */
    @Override
    public void fromPaymentIntent(final int requestCode, final int resultCode, final Intent data, final PaymentCallback callback) {
        super.fromPaymentIntent(requestCode, resultCode, data, mPaymentListener);
    }
}
