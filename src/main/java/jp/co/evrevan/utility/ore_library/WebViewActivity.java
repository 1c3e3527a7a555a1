/*
 * Hosts the app's main web view and forwards the activity's life-cycle, menu, payment-result and
 * dialog events to it. onCreate builds the view only after the framework check passes, and the
 * other handlers then delegate to that CustomWebView. An options menu offers a cache clear with
 * reload and a way to close the app, and destroying the activity kills the whole process. Tapjoy
 * sessions start in onStart and end in onStop, so they follow the activity's visibility.
 */
package jp.co.evrevan.utility.ore_library;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import jp.co.evrevan.utility.R;
import jp.co.evrevan.utility.device.Device;
import jp.co.evrevan.utility.dialog.SimpleAlertDialog;
import jp.co.evrevan.utility.log.DLog;
import jp.co.evrevan.utility.ore_library.google.TapjoyMager;

public class WebViewActivity
extends 
    InitializationCheckFragmentActivity
implements
    SimpleAlertDialog.SimpleAlertDialogCallback {
    
    private final static String CACHE_CLEAR = "キャッシュをクリアする";
    private final static String APPLICATION_CLOSE = "アプリを終了する";

    /**
     * Item IDs that onOptionsItemSelected uses to tell the two menu entries apart.
     */
    private final static int CACHE_MENU_ID = 2;
    private final static int APPLICATION_CLOSE_ID = 3;
    
    // WebView
    protected CustomWebView mWebView = null;
    
    
    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);
        DLog.d("start WebViewActivity!");
        initializeView();
        
    }
    
    /**
     * requestWindowFeature must run before setContentView, because Android rejects window features
     * once content is set. When checkFrameworkInitialization returns false, mWebView is left null.
     */
    protected void initializeView() {
        // 余計なタイトルを消すように
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // ActivityにViewをセット
        setContentView(R.layout.main_activity);
        
        // MobaFrameworkの初期化に成功したかどうか
        if(checkFrameworkInitialization()) {
            // WebView初期化
            mWebView = (CustomWebView)findViewById(R.id.webView);
            mWebView.initialize(this);
        }
    }
    
    /**
     * オプションメニューを作成する。
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        
        menu.add(Menu.NONE, CACHE_MENU_ID, Menu.NONE, CACHE_CLEAR).setIcon(android.R.drawable.ic_popup_sync);
        menu.add(Menu.NONE, APPLICATION_CLOSE_ID, Menu.NONE, APPLICATION_CLOSE).setIcon(android.R.drawable.ic_delete);
        
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * オプションメニューのアクション処理を行う。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // After handling, the item is still passed to the superclass, and its return value is what
        // the menu system receives.
        switch(item.getItemId()) {
        case CACHE_MENU_ID:
            mWebView.clearCacheAndReload();
            break;
        case APPLICATION_CLOSE_ID:
            // finish leads to onDestroy, which ends the process.
            finish();
            break;
        default:
            break;
        }
        
        return super.onOptionsItemSelected(item);    
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        DLog.d("Return from Title Activity! RequestCode is " + requestCode);
        // Only results for Billing.REQUEST_CODE are handed to the web view; other request codes
        // are ignored, and the superclass is not called.
        switch(requestCode) {
            // 課金画面からの戻り
            case Billing.REQUEST_CODE:
                mWebView.fromPaymentIntent(requestCode, resultCode, data);
                break;
        default:
            break;
        }
        
    }

    @Override
    public void onLowMemory() {
        Device.dumpMemory();
        super.onLowMemory();
    }
    
    @Override
    protected void onDestroy() {
        // Killing the app's own process means every static field, such as the OreApplicationBase
        // instance and Ad's settings, starts empty on the next launch.
        DLog.d();
        
        // このタイミングでプロセスをキルする
        Process.killProcess(Process.myPid());
        
        super.onDestroy();
        
    }

    @Override
    protected void onStart() {
        DLog.d();
        super.onStart();
        // Paired with endSession in onStop.
        TapjoyMager.startSession();
    }

    @Override
    protected void onResume() {
        DLog.d();
        super.onResume();
        mWebView.onResumeView();
    }

    @Override
    protected void onPause() {
        DLog.d();
        // The web view is paused before the superclass and resumed after it, so the two calls
        // mirror each other.
        mWebView.onPauseView();
        super.onPause();
    }
    
    
    @Override
    protected void onStop() {
        DLog.d();
        
        TapjoyMager.endSession();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        DLog.d();
        super.onRestart();
    }
    
    @Override
    public void onPositiveButton(final String tag, final Bundle data) {
        // The web view sees the positive button before the superclass; the other three dialog
        // callbacks run the superclass first.
        mWebView.onPositiveButton(tag, data);
        super.onPositiveButton(tag, data);
    }
    @Override
    public void onNeutralButton(final String tag, final Bundle data) {
        super.onNeutralButton(tag, data);
        mWebView.onNeutralButton(tag, data);
    }
    @Override
    public void onNegativeButton(final String tag, final Bundle data) {
        super.onNegativeButton(tag, data);
        mWebView.onNegativeButton(tag, data);
    }
    @Override
    public void onCancel(final String tag, final Bundle data) {
        super.onCancel(tag, data);
        mWebView.onCancel(tag, data);
    }
    
    
}
