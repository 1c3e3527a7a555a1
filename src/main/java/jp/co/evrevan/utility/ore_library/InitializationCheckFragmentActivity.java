/*
 * Base screen that joins the billing activity with the alert-dialog callback. The four callbacks
 * do nothing here, so a subclass overrides only those for the tags it shows.
 * checkFrameworkInitialization lets setup stop early when the framework failed.
 */
package jp.co.evrevan.utility.ore_library;

import android.os.Bundle;
import android.widget.Toast;

import jp.co.evrevan.framework.payment.StartBillingActivity;
import jp.co.evrevan.utility.dialog.SimpleAlertDialog;

/**
 * Base screen that can start billing, checks that the framework was set up and receives the
 * dialog callbacks.
 */
public class InitializationCheckFragmentActivity
extends
    StartBillingActivity
implements
    SimpleAlertDialog.SimpleAlertDialogCallback {

    private static final String MESSAGE_FOR_INITIALIZATION_FAILURE = "The app could not be started.";

    /**
     * @return true when the framework was set up; otherwise shows a message and finishes the
     *         screen at once
     */
    protected boolean checkFrameworkInitialization() {
        if (OreApplicationBase.instance(this).isSuccessInitialization()) {
            return true;
        }
        Toast.makeText(this, MESSAGE_FOR_INITIALIZATION_FAILURE, Toast.LENGTH_LONG).show();
        // finish only schedules the close, so the caller gets false and must return at once
        // instead of going on with setup.
        finish();
        return false;
    }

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
