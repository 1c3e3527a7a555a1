/* Stand-in for the UPData ad SDK, which no registry serves: it records each call as one log line. */
package jp.updata.sdk.android;

import android.app.Activity;
import android.util.Log;

/**
 * Setters store nothing, so no setting changes how init or trackPurchase behave; both only log.
 */
public class Updata {

    private static final String TAG = "Updata";
    private static final Updata INSTANCE = new Updata();

    public static Updata getInstance() {
        return INSTANCE;
    }

    public void setShowAlert(final boolean show) {
        Log.d(TAG, "setShowAlert " + show);
    }

    public void setUrlScheme(final String scheme) {
        Log.d(TAG, "setUrlScheme " + scheme);
    }

    public void setAutoAppLaunch(final boolean launch) {
        Log.d(TAG, "setAutoAppLaunch " + launch);
    }

    public void setShowUuidAlert(final boolean show) {
        Log.d(TAG, "setShowUuidAlert " + show);
    }

    public void setUseUuid(final boolean use) {
        Log.d(TAG, "setUseUuid " + use);
    }

    public void setShowBrowser(final boolean show) {
        Log.d(TAG, "setShowBrowser " + show);
    }

    public void init(final Activity activity, final String siteId, final String appVersion, final int mode) {
        Log.d(TAG, "init " + siteId + " " + appVersion + " " + mode);
    }

    public void trackPurchase(final Activity activity, final String siteId, final String itemId, final String label, final int amount) {
        Log.d(TAG, "trackPurchase " + siteId + " " + itemId + " " + label + " " + amount);
    }
}
