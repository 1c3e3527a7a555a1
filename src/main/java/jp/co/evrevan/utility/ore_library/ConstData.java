/*
 * Holds the app's settings as instance methods, not static fields, so a subclass can override any
 * one value and inherit the rest. OreApplication's getConstData creates the instance, and
 * GCMIntentService makes its own. The values cover framework keys and identifiers, store and link
 * prefixes, the key names used to read the settings JSON, and the drawable and string ids for the
 * tab bar.
 */
package jp.co.evrevan.utility.ore_library;

import jp.co.evrevan.utility.R;

/**
 * This app's constants: the server setting, the framework's keys, the keys of the settings JSON
 * and the resource ids. A build for another store or app overrides the members that differ.
 */
public class ConstData {

    // server and framework
    /** The login server, from the resource setting; it is also the base host path. */
    public String LOGIN_SERVER() { return OreApplicationBase.getInstance().getString(R.string.login_server); }
    /** The settings JSON's path under the base host path. */
    public String URL_FOR_JSON() { return "app/settings.json"; }
    public String ACCESS_KEY_CRYPTO() { return "access-key-placeholder"; }
    public String ACCESS_KEY_IV() { return "access-iv-placeholder"; }
    public String SHARED_KEY_CRYPTO() { return "shared-key-placeholder"; }
    public String SHARED_KEY_IV() { return "shared-iv-placeholder"; }
    public String SERVICE() { return "ore"; }
    public String ACCESS_GROUP() { return "ore-group"; }
    public String SIGNATURE() { return "signature-placeholder"; }
    public String GCM_SENDER_ID() { return "000000000000"; }
    /**
     * MainActivity hands UPDATA_URL_SCHEME and UPDATA_SITE_ID to Ad.setConfig when it is created.
     */
    public String UPDATA_URL_SCHEME() { return "oreutility"; }
    public String UPDATA_SITE_ID() { return "0000"; }

    // store and links
    public boolean isKindle() { return false; }
    public String MARKET_URI_BASE() { return "market://details?id="; }
    /**
     * Prefix of the mailto URL that Intent.toMail takes.
     */
    public String MAILTO_SCHEME() { return "mailto:"; }
    /** Query parameter that carries the order id to the payment success page. */
    public String PAYMENT_ID_FOR_PAYMENT_SUCCESS() { return "order_id"; }

    // keys of the settings JSON
    public String JSON_START_URL() { return "start_url"; }
    public String JSON_TAB_URL() { return "tab_url"; }
    public String JSON_TAB_DISABLED() { return "tab_disabled"; }
    public String JSON_TAB_ALL() { return "all"; }
    public String JSON_TAB_02() { return "tab02"; }
    public String JSON_TAB_03() { return "tab03"; }
    public String JSON_TAB_04() { return "tab04"; }
    public String JSON_TAB_05() { return "tab05"; }
    public String JSON_PAYMENT_URL() { return "payment_url"; }
    public String JSON_PAYMENT_SUCCESS() { return "success"; }
    public String JSON_PAYMENT_CANCEL() { return "cancel"; }
    public String JSON_PRODUCT_KEY() { return "product_key"; }
    public String JSON_PRODUCT_ID() { return "product_id"; }
    public String JSON_PRODUCT_ID_KINDLE() { return "product_id_kindle"; }
    public String JSON_OPEN_STORE() { return "open_store"; }
    public String JSON_REVIEW() { return "review"; }
    public String JSON_TWITTER() { return "twitter"; }
    public String JSON_TWITTER_MESSAGE() { return "message"; }
    public String JSON_OPEN_BROWSER() { return "open_browser"; }
    public String JSON_LOBI_SDK_OPEN_CHAT() { return "open_chat"; }
    public String JSON_OPEN_CHAT_PACKAGE() { return "open_chat_package"; }
    public String JSON_OPEN_CHAT_SCHEME() { return "open_chat_scheme"; }
    public String JSON_OPEN_CHAT_URL() { return "open_chat_url"; }
    public String JSON_FORCE_UPDATE() { return "force_update"; }
    public String JSON_CLEAR_CACHE() { return "clear_cache"; }
    public String JSON_NOTICE_UPDATE() { return "notice_update"; }
    public String JSON_NOTICE_UPDATE_MESSAGE() { return "notice_update_message"; }
    public String JSON_AD_UPDATA_EVENT() { return "ad_updata_event"; }
    public String JSON_TAPJOY_URL() { return "tapjoy_url"; }
    public String JSON_JS_CLASS() { return "js_class"; }
    public String JSON_TAPJOY_JS_FUNCTION() { return "tapjoy_js_function"; }
    public String JSON_REMOTE_NOTIFICATION() { return "remote_notification"; }
    public String JSON_REMOTE_NOTIFICATION_URL() { return "url"; }
    public String JSON_REMOTE_NOTIFICATION_POST_NAME() { return "post_name"; }

    // resources
    public int TAB_LENGTH() { return 5; }
    public int TabImage01() { return R.drawable.tab01; }
    public int TabImage02() { return R.drawable.tab02; }
    public int TabImage03() { return R.drawable.tab03; }
    public int TabImage04() { return R.drawable.tab04; }
    public int TabImage05() { return R.drawable.tab05; }
    public int R_string_app_name() { return R.string.app_name; }
}
