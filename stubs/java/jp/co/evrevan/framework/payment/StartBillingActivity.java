/* Stand-in for the maker's framework library, which no registry serves. No store is reached:
 * nothing answers a purchase (unpaid) unless a test's own call gives the answer. */
package jp.co.evrevan.framework.payment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class StartBillingActivity extends FragmentActivity {

    public static final String ACTION_PURCHASE = "jp.co.evrevan.framework.action.PURCHASE";

    /** Starts the store's purchase screen for the product; its answer comes to onActivityResult. */
    public void startBilling(final String productId, final int requestCode) {
        try {
            startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(FWPurchaseData.EXTRA_PRODUCT_ID, productId), requestCode);
        } catch (ActivityNotFoundException e) {
            onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /** Hands each purchase paid but not finished to onActivityResult; no store, so there are none. */
    public void restoreBilling(final int requestCode) {
    }
}
