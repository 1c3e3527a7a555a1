/*
 * Handles GCM registration for the app and reports the device token to the app's own server.
 * registration reads the server URL and POST field name from the loaded JSON and checks the device
 * and manifest. It then either starts a GCM registration or, for an ID already present, posts it
 * or marks it as registered on an AsyncTask. postNotificationToken does the blocking POST and is
 * also called by the GCM service after a new registration. The URL and field name are set only by
 * registration, so posting before registration has stored them returns false.
 */
package jp.co.evrevan.utility.ore_library.google;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;
import java.util.Map;

import jp.co.evrevan.framework.MobaFrameworkLib;
import jp.co.evrevan.utility.log.DLog;
import jp.co.evrevan.utility.ore_library.OreApplicationBase;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifications {
	
	private OreApplicationBase app;

	public PushNotifications(OreApplicationBase oreApplicationBase) {
		this.app = oreApplicationBase;
	}

	/** 独自サーバの登録先 */
	private String mNotificationUrl = null;
	/** 独自サーバの登録Postデータ */
	private String mNotificationPostName = null;
	
	private void setNotificationUrl(String url) {
		this.mNotificationUrl = url;
	}
	
	private void setNotificationPostData(String postName) {
		this.mNotificationPostName = postName;
	}
	
	/**
	 * Sends a synchronous POST through the framework library with the token under the configured
	 * field name, blocking the calling thread, which is why its callers run it in the background.
	 * Returns true only when a URL is set and the server returned a body.
	 */
	public boolean postNotificationToken(Context context, String id) {
		String notificationUrl = mNotificationUrl;
        DLog.d("notificationUrl is " + notificationUrl);
        if(notificationUrl != null) {
            String postName = mNotificationPostName;
            
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(postName, id);
            MobaFrameworkLib lib = MobaFrameworkLib.getInstance(app.getApplicationContext());
            byte[] readByte = lib.requestPost(notificationUrl, params, null);
            
            if(readByte == null) {
                DLog.d("Failure registration to own server");
            } else {
                return true;
            }
        }
        
        return false;
	}
	
	public void registration(JSONObject json) {
		final Context context = app.getApplicationContext();
    	try {
    		// checkDevice throws when the device cannot use GCM, and registration then stops
    		// without touching the server settings.
    		GCMRegistrar.checkDevice(context);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return;
    	}
    	
    	// 独自サーバにGCMの登録があるかも
        try {
        	// If the notification object or either key is missing, the JSONException is caught and
        	// registration goes on; fields not yet set stay null, and a null URL makes later posts
        	// return false.
        	JSONObject notification = json.getJSONObject(app.constData.JSON_REMOTE_NOTIFICATION());
        	setNotificationUrl(notification.getString(app.constData.JSON_REMOTE_NOTIFICATION_URL()));
            setNotificationPostData(notification.getString(app.constData.JSON_REMOTE_NOTIFICATION_POST_NAME()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // checkManifest throws if the manifest lacks the GCM setup, and that exception is not
        // caught here.
        GCMRegistrar.checkManifest(context);
        
        final String regId = GCMRegistrar.getRegistrationId(context);
        DLog.d("push notification: Device token is " + regId);
        // An empty ID means the device has no GCM registration yet; register is asynchronous, and
        // the new ID arrives in the GCM service's onRegistered, which posts it.
        if(regId.equals("")) {
            GCMRegistrar.register(context, app.constData.GCM_SENDER_ID());
        } else {
            DLog.d("GCM token is already registered");
            // すでに登録されている場合は、AsyncTaskで二重登録になっていなければ登録
            if(GCMRegistrar.isRegisteredOnServer(context)) {
                DLog.d("GCM token is registered on google server");
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        DLog.d("GCM token is registered on server");
                        postNotificationToken(context, regId);
                        
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void result) {
                        DLog.d("GCM token registration on server is finish!");
                    }
                }.execute();
            } else {
                DLog.d("GCM token is not registered on google server");
                // Without the flag, the background task only sets it and does not post the ID, so
                // the ID reaches the server only on a later registration call.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        DLog.d("GCM token is registered on server");
                        GCMRegistrar.setRegisteredOnServer(context, true);
                        
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void result) {
                        DLog.d("GCM token registration on server is finish!");
                    }
                }.execute();
            }
        }
	}
}
