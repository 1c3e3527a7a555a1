package jp.co.evrevan.utility.ore_library.amazon;

import jp.co.evrevan.framework.MobaFrameworkLib;
import jp.co.evrevan.framework.payment.StartBillingActivity;
import jp.co.evrevan.utility.ore_library.Billing;

/**
 * Adds nothing to Billing beyond this constructor, which forwards the activity, framework and
 * listener.
 */
public class KindleBilling 
extends Billing {

    public KindleBilling(final StartBillingActivity activity, final MobaFrameworkLib mobaFramework,
            final BillingCallback listener, final PaymentCallback paymentlistener) {
        super(activity, mobaFramework, listener);
        
    }
}
