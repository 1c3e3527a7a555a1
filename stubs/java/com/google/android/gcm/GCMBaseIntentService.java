/* Stand-in for the GCM push client, which no registry serves. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches the push client's intents: a registration, an unregistration, an error, and any
 * other intent as a message.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(final String... senderIds) {
        super("GCMIntentService-" + senderIds[0]);
    }

    @Override
    protected final void onHandleIntent(final Intent intent) {
        final Context context = getApplicationContext();
        // Here any intent that is not a registration goes to onMessage, even one with no action.
        // The GCM client treats only its RECEIVE action as a message.
        if (!GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID) != null) {
            final String id = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            GCMRegistrar.storeRegistrationId(context, id);
            onRegistered(context, id);
        } else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
            final String id = GCMRegistrar.getRegistrationId(context);
            GCMRegistrar.storeRegistrationId(context, "");
            onUnregistered(context, id);
        } else {
            onError(context, intent.getStringExtra(GCMRegistrar.EXTRA_ERROR));
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);
}
