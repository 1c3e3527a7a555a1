/* Stand-in for the GCM push client, which no registry serves. No push service is reached:
 * register() makes the registration ID here and hands it to the app's GCMIntentService. */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    private static final String TAG = "GCMRegistrar";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String KEY_REGISTRATION_ID = "regId";
    private static final String KEY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Every device can register with this stand-in. */
    public static void checkDevice(final Context context) {
    }

    /** @throws IllegalStateException when the manifest lacks the app's GCMIntentService */
    public static void checkManifest(final Context context) {
        try {
            // Only the service is looked up here. The GCM client's checkManifest instead checks
            // the app's C2D_MESSAGE permission and its broadcast receivers.
            context.getPackageManager().getServiceInfo(service(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("no service " + service(context).getClassName() + " in the manifest");
        }
    }

    /** @return the registration ID, "" until registered */
    public static String getRegistrationId(final Context context) {
        return preferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void register(final Context context, final String... senderIds) {
        final String id = senderIds[0] + ":" + UUID.randomUUID();
        Log.d(TAG, "register " + id);
        context.startService(new Intent(ACTION_REGISTRATION).setComponent(service(context)).putExtra(EXTRA_REGISTRATION_ID, id));
    }

    public static void unregister(final Context context) {
        Log.d(TAG, "unregister");
        context.startService(new Intent(ACTION_REGISTRATION).setComponent(service(context)).putExtra(EXTRA_UNREGISTERED, context.getPackageName()));
    }

    public static boolean isRegisteredOnServer(final Context context) {
        return preferences(context).getBoolean(KEY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(final Context context, final boolean flag) {
        preferences(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
    }

    static void storeRegistrationId(final Context context, final String id) {
        preferences(context).edit().putString(KEY_REGISTRATION_ID, id).putBoolean(KEY_ON_SERVER, false).commit();
    }

    private static ComponentName service(final Context context) {
        return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
    }

    private static SharedPreferences preferences(final Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
