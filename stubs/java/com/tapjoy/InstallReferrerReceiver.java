/* Stand-in for the Tapjoy ad SDK, which no registry serves: it records each call as one log line. */
package com.tapjoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("InstallReferrerReceiver", "onReceive " + intent.getStringExtra("referrer"));
    }
}
