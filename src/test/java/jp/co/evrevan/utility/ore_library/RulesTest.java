/*
 * Checks three rules the main screen relies on, each in isolation: version strings compare number
 * by number; a JSON result reaches its callback whichever of the two comes first; and Kindle
 * billing answers only through the payment callback it was built with.
 */
package jp.co.evrevan.utility.ore_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.evrevan.framework.payment.FWPurchaseData;
import jp.co.evrevan.utility.application.Version;
import jp.co.evrevan.utility.ore_library.amazon.KindleBilling;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the screen rests on: version order, the JSON callback and Kindle billing. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * JUnit makes a new instance per test, so every test starts with an empty list, and its
     * callbacks record their calls here in order.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void versionsCompareNumberByNumber() {
        // Parts compare as numbers, so 10 beats 9. A missing part counts as 0, so 1.0 equals
        // 1.0.0. A null version is less than any other.
        assertEquals(Version.COMPARE.GREATER, Version.compare("1.10", "1.9"));
        assertEquals(Version.COMPARE.LESS, Version.compare("1.9", "1.10"));
        assertEquals(Version.COMPARE.EQUAL, Version.compare("1.0", "1.0.0"));
        assertEquals(Version.COMPARE.GREATER, Version.compare("1.0.1", "1.0"));
        assertEquals(Version.COMPARE.LESS, Version.compare(null, "1.0.0"));
    }

    @Test
    public void jsonCallbackFiresOnTheResultOrAtOnceWhenItCameFirst() throws Exception {
        final OreApplicationBase app = OreApplicationBase.getInstance();
        // The application instance is shared, so any result or callback left by another test is
        // cleared first.
        app.resetJsonResult();
        app.setJsonResultCallback(callback("first"));
        assertTrue(events.isEmpty());
        app.setJsonResult(new JSONObject("{\"a\":1}"), true);
        app.setJsonResult(null, false);
        // A callback set after a result fires at once with that result, so late sees the failure.
        // Setting null fires nothing.
        app.setJsonResultCallback(callback("late"));
        app.setJsonResultCallback(null);
        assertEquals(Arrays.asList("first success {\"a\":1}", "first failed", "late failed"), events);
    }

    @Test
    public void kindleBillingAnswersThroughItsOwnListener() {
        final Billing billing = new KindleBilling(null, null, new Billing.BillingCallback() {
            public void onBillingStart() {
                events.add("start");
            }
            public void onBillingFinish() {
                events.add("finish");
            }
        }, payment("kindle"));
        // The "other" payment callback passed here is never called. Both the OK and the cancelled
        // result answer through the kindle callback given at construction, each followed by
        // onBillingFinish, and onBillingStart does not run.
        billing.fromPaymentIntent(Billing.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(FWPurchaseData.EXTRA_ORDER_ID, "order-1"), payment("other"));
        billing.fromPaymentIntent(Billing.REQUEST_CODE, Activity.RESULT_CANCELED, null, payment("other"));
        assertEquals(Arrays.asList("kindle success order-1", "finish", "kindle cancel", "finish"), events);
    }

    private OreApplicationBase.JsonResultCallback callback(final String name) {
        return new OreApplicationBase.JsonResultCallback() {
            public void onJsonSuccess(final JSONObject json) {
                events.add(name + " success " + json);
            }
            public void onJsonFailed() {
                events.add(name + " failed");
            }
        };
    }

    private Billing.PaymentCallback payment(final String name) {
        return new Billing.PaymentCallback() {
            public void onSuccess(final FWPurchaseData purchaseData) {
                events.add(name + " success " + purchaseData.orderId());
            }
            public void onCancel() {
                events.add(name + " cancel");
            }
        };
    }
}
