/* Stand-in for the UPData ad SDK, which no registry serves: it records each call as one log line. */
package jp.updata.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UPDBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("UPDBroadcastReceiver", "onReceive " + intent.getStringExtra("referrer"));
    }
}
