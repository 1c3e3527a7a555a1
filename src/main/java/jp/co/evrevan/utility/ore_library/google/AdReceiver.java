/*
 * Forwards each broadcast both to Ad, which passes it to Updata only once configured, and to
 * Tapjoy's install-referrer receiver.
 */
package jp.co.evrevan.utility.ore_library.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tapjoy.InstallReferrerReceiver;

public class AdReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Ad.onReceive(context, intent);
        
        final InstallReferrerReceiver installReferrerReceiver = new InstallReferrerReceiver();
        installReferrerReceiver.onReceive(context, intent);
    }

}
