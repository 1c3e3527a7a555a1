/*
 * Ties GCM device registration to the app's own server and turns incoming messages into status-bar
 * notifications. A new registration ID is posted through the application's PushNotifications
 * helper, and the device is unregistered from GCM when that post fails. Each message's ticker,
 * title and message extras become one notification that opens MainActivity, and subclasses supply
 * the icon and the notification ID.
 */
package jp.co.evrevan.utility.ore_library.google;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import jp.co.evrevan.utility.log.DLog;
import jp.co.evrevan.utility.ore_library.MainActivity;
import jp.co.evrevan.utility.ore_library.OreApplicationBase;

public abstract class GCMIntentServiceBase extends GCMBaseIntentService {

    /** GCMの受信メッセージから値を取り出すキー */
    private final static String TICKER = "ticker";
    private final static String TITLE = "title";
    private final static String MESSAGE = "message";
    
    public GCMIntentServiceBase(final String... senderIds) {
        super(senderIds);
        DLog.d();
    }

    @Override
    protected void onRegistered(final Context context, final String id) {
        DLog.d("RegistrationID is " + id);
        // post returns false when no server URL is set or no response body came back; in that case
        // the GCM registration is undone.
        final boolean success = post(context, id);
        if(!success) {
            GCMRegistrar.unregister(context);
        }
    }

    @Override
    protected void onUnregistered(final Context context, final String id) {
        DLog.d();
    }
    
    @Override
    protected void onMessage(final Context context, final Intent intent) {
        DLog.d();
        
        // getExtras must be non-null here; a key that is missing from the extras gives a null text
        // in the notification.
        final String ticker = intent.getExtras().getString(TICKER);
        final String title = intent.getExtras().getString(TITLE);
        final String message = intent.getExtras().getString(MESSAGE);
        notifyMessage(context, ticker, title, message);
    }
    
    @Override
    protected void onError(final Context context, final String id) {
        DLog.d("GCMIntentService Error! error is " + id);
    }
    
    private boolean post(final Context context, final String id) {
        
        // Requires the Application to extend OreApplicationBase and its framework setup to have
        // succeeded, since getPushNotifications is null otherwise.
        final OreApplicationBase oreApp = (OreApplicationBase)context.getApplicationContext();
        return oreApp.getPushNotifications().postNotificationToken(context, id);
    }
    
    private void notifyMessage(final Context context, final String ticker, final String title, final String message) {
        DLog.d("received message is " + message);
        
        final Intent intent = new Intent(context, MainActivity.class);
        
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes it
        // each time.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setContentIntent(pendingIntent)
        .setTicker(ticker)
        .setContentTitle(title)
        .setContentText(message)
        .setSmallIcon(R_drawable_ic_status())
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        
        final NotificationManager notifyManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        // Every message uses the same ID, so a new notification replaces one that is still
        // showing.
        notifyManager.notify(NOTIFICATION_ID_FOR_IMAGE_DOWNLOAD(), builder.build());
    }
    
    /**
     * Subclasses give the small icon resource and the notification ID.
     */
    protected abstract int R_drawable_ic_status();
    // 通知に使うID
    protected abstract int NOTIFICATION_ID_FOR_IMAGE_DOWNLOAD();
}
