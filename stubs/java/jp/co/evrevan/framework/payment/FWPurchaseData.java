/* Stand-in for the maker's framework library, which no registry serves. */
package jp.co.evrevan.framework.payment;

import android.app.Activity;
import android.content.Intent;

/**
 * A paid purchase, read from the purchase screen's answer.
 */
public class FWPurchaseData {

    public static final String EXTRA_ORDER_ID = "jp.co.evrevan.framework.orderId";
    public static final String EXTRA_PRODUCT_ID = "jp.co.evrevan.framework.productId";
    public static final String EXTRA_PRICE = "jp.co.evrevan.framework.price";

    private final String mOrderId;
    private final String mProductId;
    private final int mPrice;

    private FWPurchaseData(final String orderId, final String productId, final int price) {
        mOrderId = orderId;
        mProductId = productId;
        mPrice = price;
    }

    /** @return the purchase for a RESULT_OK answer that holds an order, else null */
    public static FWPurchaseData fromResult(final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_ORDER_ID) == null) {
            return null;
        }
        return new FWPurchaseData(data.getStringExtra(EXTRA_ORDER_ID), data.getStringExtra(EXTRA_PRODUCT_ID),
                data.getIntExtra(EXTRA_PRICE, 0));
    }

    public String orderId() {
        return mOrderId;
    }

    public String productId() {
        return mProductId;
    }

    public int price() {
        return mPrice;
    }
}
