/*
 * Runs the WebView screen's setup, then passes the scheme and site id from the application's
 * ConstData to Ad.setConfig.
 */
package jp.co.evrevan.utility.ore_library;

import android.os.Bundle;

import jp.co.evrevan.utility.ore_library.google.Ad;

/**
 * The launcher screen: the WebView shell, with the UPData SDK set up.
 */
public class MainActivity extends WebViewActivity {

    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);
        final ConstData constData = OreApplicationBase.instance(this).constData;
        Ad.setConfig(this, constData.UPDATA_URL_SCHEME(), constData.UPDATA_SITE_ID());
    }
}
