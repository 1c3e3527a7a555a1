/*
 * Wraps the advertising SDK in static state: setConfig sets up Updata once and records the SDK
 * name, site ID and activity, and the other methods use that state. Until setConfig has run,
 * isInit is false, and sendEvent, payment and onReceive do nothing, including the Tapjoy purchase
 * report in payment.
 */
package jp.co.evrevan.utility.ore_library.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.updata.sdk.android.UPDBroadcastReceiver;
import jp.updata.sdk.android.Updata;

/** 
 * 広告SDKの呼び出しをまとめるクラス
 */
public class Ad {
    
    public static final String SDK_NAME_UPDATA = "updata";

    /**
     * A non-null value marks the SDK as configured; it is only ever set to SDK_NAME_UPDATA.
     */
    private static String SDKName = null;

    private static Activity activity = null;
    
    private static String siteID = null;


    /**
     * 初期化されてるかどうか
     * 
     * @return 初期化済みならtrue
     */
    public static boolean isInit() {
        return SDKName != null;
    }


    /**
     * 広告企業によってConfig時点での設定を変える場合ここで設定
     * デフォルトはこれで
     * 
     * @param activity
     *            呼び出し元のActivity
     * @param scheme
     *            URLスキーム
     * @param siteID
     *            サイトID
     */
    public static void setConfig(final Activity activity, final String scheme, final String siteID) {

        // Only the first call configures the SDK; later calls are ignored even with another scheme
        // or site ID, and the first activity stays stored.
        if (!isInit()) {
            final Updata udata = Updata.getInstance();
            udata.setShowAlert(false);
            udata.setUrlScheme(scheme);
            udata.setAutoAppLaunch(true);
            udata.setShowUuidAlert(false);
            udata.setUseUuid(false);
            udata.setShowBrowser(true);

            // The name is recorded after init, so if init throws, isInit stays false and a later
            // call tries again.
            udata.init(activity, siteID, "1", 0);
            SDKName = SDK_NAME_UPDATA;
            Ad.siteID = siteID;
            Ad.activity = activity;
        }
    }


    /**
     * イベントトラッキングを送る
     * 
     * @param sdk
     *            sdkの名前
     * @param eventId
     *            イベントID
     */
    public static void sendEvent(final String sdk, final String eventId) {
        if (isInit()) {
            // updataの場合
            if (SDKName.equals(sdk) && SDKName.equals(SDK_NAME_UPDATA)) {
                final Updata udata = Updata.getInstance();
                udata.trackPurchase(activity, siteID, "event", eventId, 0);
            }
        }
    }


    /**
     * 購入情報を送る
     * 
     * @param dollar
     *            金額
     * @param id
     *            課金アイテムのID
     * @param label
     *            課金アイテムの名前
     */
    public static void payment(final int dollar, final String id, final String label) {
        if (isInit()) {
            if (SDKName.equals(SDK_NAME_UPDATA)) {
                final Updata udata = Updata.getInstance();
                udata.trackPurchase(activity, siteID, id, label, dollar);
            }
            
            // Tapjoy receives the purchase whenever the SDK is configured, whatever SDK name is
            // set.
            TapjoyMager.trackPurchase(id, dollar);
        }
    }


    /**
     * 受信したブロードキャストをUPDataのレシーバに渡す
     */
    public static void onReceive(final Context context, final Intent intent) {
        if (isInit()) {
            // A new Updata receiver is made for each broadcast and is given the intent directly.
            final UPDBroadcastReceiver updBroadcastReceiver = new UPDBroadcastReceiver();
            updBroadcastReceiver.onReceive(context, intent);
        }
    }
}
