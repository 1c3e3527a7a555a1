/*
 * Hosts the app's web content in a tabbed activity, driven by a JSON configuration that names the
 * start page, tab URLs, payment URLs and the URL markers the app intercepts. initialize sets up
 * the client, context menu, touch blocking and a billing object, then registers this view as the
 * JSON callback; onJsonSuccess stores the JSON that almost every other method reads, loads the
 * start page, restores purchases and may show an update notice. All navigation goes through
 * loadUrlWithHeader, which shows a progress dialog and loads through MobaFrameworkLib.
 * CustomWebViewClient hands marked URLs to payment, store, browser, mail or tweet handlers, and on
 * each finished page hides the dialog and recomputes which tabs are enabled. initialize must run
 * before the view is attached, because initializeView reads constData.
 */
package jp.co.evrevan.utility.ore_library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.evrevan.framework.MobaFrameworkException;
import jp.co.evrevan.framework.MobaFrameworkLib;
import jp.co.evrevan.framework.payment.FWPurchaseData;
import jp.co.evrevan.utility.R;
import jp.co.evrevan.utility.application.Version;
import jp.co.evrevan.utility.dialog.SimpleAlertDialog;
import jp.co.evrevan.utility.dialog.SimpleProgressDialog;
import jp.co.evrevan.utility.log.DLog;
import jp.co.evrevan.utility.ore_library.amazon.KindleBilling;
import jp.co.evrevan.utility.ore_library.google.Ad;
import jp.co.evrevan.utility.ore_library.google.TapjoyMager;
import jp.co.evrevan.utility.view.DetectionKeyboardRelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own JSON-result, billing, alert-dialog and keyboard listener, so those callbacks
 * all arrive here and several are forwarded to mBilling.
 */
public class CustomWebView extends WebView 
		implements OreApplicationBase.JsonResultCallback, Billing.BillingCallback, SimpleAlertDialog.SimpleAlertDialogCallback, DetectionKeyboardRelativeLayout.KeyboardListener {
	// Fragment tag
	private static final String PROGRESS_DIALOG_TAG = "progress_dialog_tag";
	/**
	 * Alert-dialog tags; onPositiveButton compares against them, and any other tag is forwarded to
	 * billing, so a new tag here must not match one billing uses.
	 */
	private static final String TAG_FOR_FORCE_UPDATE = "forceUpdateTag";
	private static final String TAG_FOR_NOTICE_UPDATE = "noticeUpdateTag";
	private static final String TAG_FOR_CONNECTION_FAILURE = "connectionFailureTag";
	private static final String TAG_FOR_DOWNLOAD_IMAGE = "downloadImageTag";
	// Dialog Text
	private static final String TITLE_FOR_FORCE_UPDATE = "バージョンアップが必要です";
	private static final String TITLE_FOR_NOTICE_UPDATE = "お知らせ";
	private static final String TITLE_FOR_CONNECTION_FAILURE = "通信に失敗しました";
	private static final String TITLE_FOR_DOWNLOAD_IMAGE = null;
	private static final String MESSAGE_FOR_FORCE_UPDATE = "通信状態を確認してください";
	private static final String MESSAGE_FOR_CONNECTION_FAILURE = "通信状態を確認してください";
	private static final String MESSAGE_FOR_DOWNLOAD_IMAGE = "画像を保存しますか？";
	private static final String MESSAGE_FOR_DOWNLOAD_START = "ダウンロードを開始しました";
	private static final String OK_BUTTON_FOR_UPDATE = "確認";
	private static final String CANCEL_BUTTON_FOR_UPDATE = "キャンセル";
	private static final String OK_BUTTON_FOR_CONNECTION_FAILURE = "再試行";
	private static final String CANCEL_BUTTON_FOR_CONNECTION_FAILURE = "キャンセル";
	private static final String OK_BUTTON_FOR_DOWNLOAD_IMAGE = "はい";
	private static final String CANCEL_BUTTON_FOR_DOWNLOAD_IMAGE = "いいえ";
	// Delay before showing or hiding the tabs when the keyboard moves
	protected static final int DELAY_TIME_FOR_TAB_ON_KEYBOARD_MOVE = 100;

	/**
	 * Set in initialize and null before it; the framework library, downloads and sounds use this
	 * application context rather than the activity.
	 */
	protected Context mApplicationContext = null;
	/**
	 * The five tab views, looked up in initializeView; m01 goes back in history, and its enabled
	 * state follows canGoBack in checkTabEnable.
	 */
	protected TabImageView m01 = null;
	protected TabImageView m02 = null;
	protected TabImageView m03 = null;
	protected TabImageView m04 = null;
	protected TabImageView m05 = null;
	/**
	 * Snapshot of the tabs' enabled states taken by disableTouch and restored by enableTouch, so
	 * tabs come back as they were before billing began.
	 */
	protected boolean mIs01Enabled = false;
	protected boolean mIs02Enabled = false;
	protected boolean mIs03Enabled = false;
	protected boolean mIs04Enabled = false;
	protected boolean mIs05Enabled = false;
	protected DetectionKeyboardRelativeLayout mDetectionKeyboardRelativeLayout = null;
	protected LinearLayout mLinearLayout = null;
	// data for JSON
	protected JSONObject mJson = null;
	/**
	 * Starts true so that before any JSON arrives, tab 02 and the retry button reload the JSON
	 * instead of a page.
	 */
	private boolean mIsJsonLoadFailure = true;
	/**
	 * Set by onReceivedError; the retry button reloads the page only when this is true and the
	 * JSON load has not failed.
	 */
	private boolean mIsPageLoadFailure = false;

	/**
	 * Kept so disableTouch/enableTouch can switch it, and so the image dialog's positive button
	 * can reach downloadImage.
	 */
	private CustomTouchListener mCustomTouchListener = null;
	private CustomContextMenuListener mContextMenuListener = null;

	// billing
	protected Billing mBilling = null;
	// Tapjoy
	private JavaScriptInterface javaScript;
	/**
	 * Config key chosen in initialize (Kindle or regular); its value in mJson is both a URL marker
	 * for payment links and the name of the query parameter that holds the product ID.
	 */
	private String json_product_id;
	/**
	 * Name of the query parameter checked in every finished page URL; falls back to a fixed name
	 * when the JSON has no such entry.
	 */
	private String url_key_ad_updata_event = null;

	/**
	 * Taken from the application instance in initialize; supplies every JSON key name, tab image
	 * and URI base used here.
	 */
	protected ConstData constData = null;
	
	/**
	 * The constructors configure nothing; initialize(WebViewActivity) must be called before use.
	 */
	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Receives the activity's payment result. On success it loads the configured success URL with
	 * the order ID added as a query parameter; on cancel it loads the cancel URL. mBilling must
	 * already exist, so initialize must have run.
	 */
	public void fromPaymentIntent(int requestCode, int resultCode, Intent data) {
		DLog.d();

		mBilling.fromPaymentIntent(requestCode, resultCode, data, new Billing.PaymentCallback() {
			@Override
			public void onSuccess(FWPurchaseData purchaseData) {
				try {
					String url = mJson.getJSONObject(constData.JSON_PAYMENT_URL()).getString(constData.JSON_PAYMENT_SUCCESS());
					Map<String, String> params = new HashMap<String, String>();
					params.put(constData.PAYMENT_ID_FOR_PAYMENT_SUCCESS(), purchaseData.orderId());
					loadUrlWithHeader(url, params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				try {
					String url = mJson.getJSONObject(constData.JSON_PAYMENT_URL()).getString(constData.JSON_PAYMENT_CANCEL());
					loadUrlWithHeader(url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void clearCacheAndReload() {
		clearCache();
		reload();
	}
	
	public void clearCache() {
		// true also removes the disk cache files, not just the memory cache.
		this.clearCache(true);
	}
	
	@Override
	public void reload() {
		// Reloading goes through loadUrlWithHeader, so it also shows the progress dialog and uses
		// the framework; when nothing has loaded yet, only a log line is written.
		String s = this.getUrl();
		if (s != null) {
			this.loadUrlWithHeader(s);
		} else {
			Log.d("reload", "url is null");
		}
	}

	@Override
	public void loadUrl(String url) {
		// Overriding loadUrl sends every caller through the framework path; super_loadUrl is the
		// way around it.
		this.loadUrlWithHeader(url);
	} 

	public void super_loadUrl(String url) {
		// Bypasses the override, with no progress dialog and no framework, which
		// JavaScriptInterface uses to run javascript: URLs.
		super.loadUrl(url);
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		boolean ret;
		// Back is always reported as handled, even with no history, so it never reaches the
		// default handling through this view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toBack();
			ret = true;
		} else {
			// If it wasn't the Back key, bubble up to the default
			// system behavior (probably exit the activity)
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Needs mBilling, so it must follow initialize; the sound check is needed because the sound
	 * interface is created only when the view is attached.
	 */
	public void onResumeView() {
		mBilling.onResumeView();
		if (mJavaScriptSoundIF != null) {
			mJavaScriptSoundIF.resume();
		}
	}
	
	public void onPauseView() {
		if (mJavaScriptSoundIF != null) {
			mJavaScriptSoundIF.pause();
		}
	}

	@Override
	public void onJsonSuccess(JSONObject json) {
		// Clearing the failure flag first makes tab 02 and the retry button work with pages from
		// now on.
		this.mIsJsonLoadFailure = false;
		this.mJson = json;
		
		try {
			// Any failure, including a missing key, falls back to a fixed parameter name.
			url_key_ad_updata_event = mJson.getString(constData.JSON_AD_UPDATA_EVENT());
		} catch (Exception e) {
			url_key_ad_updata_event = "adEventUpdataNameIs";
		}
		
		// Tapjoy and its JS bridge are set up only on non-Kindle builds; on Kindle javaScript
		// stays null, so onPageFinished injects no link.
		if (! constData.isKindle()) {
			// Tapjoy
			{
				MobaFrameworkLib lib = MobaFrameworkLib.getInstance(getContext().getApplicationContext());
				String uuid = lib.getUUID();
				// The user ID is registered only when the framework reports a non-empty UUID; a
				// missing Tapjoy URL key is ignored.
				if (uuid.length() > 0) {
					try {
						TapjoyMager.setUserID(mJson.getString(constData.JSON_TAPJOY_URL()), uuid, this);
					} catch (JSONException e) {}
				}
			}
			
			try {
				// Both the bridge name and the page function name must be present; if either is
				// missing, javaScript becomes null and no Tapjoy link is ever injected.
				String name = mJson.getString(constData.JSON_JS_CLASS());
				String func = mJson.getString(constData.JSON_TAPJOY_JS_FUNCTION());			
				javaScript = new JavaScriptInterface(this, name);
				javaScript.setFunction(func);
				// before API 17 a page can reach any Java object through an added interface
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					this.addJavascriptInterface(javaScript, name);
				}
			} catch (JSONException e) {
				javaScript = null;
			}
		}

		// The start page loads first, then purchases are restored, push registration gets the same
		// JSON, and the notice dialog appears last, above the loading page.
		this.loadStartPage();
		this.restore();
		OreApplicationBase.instance(mApplicationContext).getPushNotifications().registration(json);  // リモート通知登録
		this.notifyUpdate();
	}
	
	@Override
	public void onJsonFailed() {
		// Hides the dialog shown by initialize or reloadJson before offering a retry; since the
		// flag is now true, retry calls reloadJson.
		this.hideProgressDialog();
		this.mIsJsonLoadFailure = true;
		this.showRequestError();
	}
	
	@Override
	public void onPositiveButton(String tag, Bundle args) {
		// Both update dialogs lead to the store page. Connection-failure retry prefers reloading
		// the JSON over reloading the page, and tags this class does not own go to billing.
		if (tag.equals(TAG_FOR_FORCE_UPDATE)) {
			this.toUpdate();
		} else if (tag.equals(TAG_FOR_NOTICE_UPDATE)) {
			this.toUpdate();
		} else if (tag.equals(TAG_FOR_CONNECTION_FAILURE)) {
			if (this.mIsJsonLoadFailure) {
				this.reloadJson();
			} else if (this.mIsPageLoadFailure) {
				this.reload();
			}
		} else if (tag.equals(TAG_FOR_DOWNLOAD_IMAGE)) {
			// args carry the image URL that onCreateContextMenu stored under BUNDLE_URL.
			this.mContextMenuListener.downloadImage(args);
		} else {
			mBilling.onPositiveButton(tag, args);
		}
	}
	
	@Override
	public void onNeutralButton(String tag, Bundle args) {
		// Neutral, negative and cancel are forwarded to billing whatever the tag, so this class
		// itself does nothing when its own dialogs are declined.
		mBilling.onNeutralButton(tag, args);
	}
	
	@Override
	public void onNegativeButton(String tag, Bundle args) {
		mBilling.onNegativeButton(tag, args);
	}
	
	@Override
	public void onCancel(String tag, Bundle args) {
		mBilling.onCancel(tag, args);
	}

	@Override
	public void onBillingStart() {
		// While billing runs, web touches are swallowed and all tabs disabled; onBillingFinish
		// restores both.
		this.disableTouch();
	}
	
	@Override
	public void onBillingFinish() {
		this.enableTouch();
	}
	
	@Override
	public void onKeyboardShown() {
		// Sleeps 100 ms off the UI thread, then hides the tab bar in onPostExecute, which runs on
		// the UI thread as view changes must.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				jp.co.evrevan.utility.application.Thread.sleep(DELAY_TIME_FOR_TAB_ON_KEYBOARD_MOVE);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				mLinearLayout.setVisibility(GONE);
			}
		}.execute();
	}
	
	@Override
	public void onKeyboardHidden() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				jp.co.evrevan.utility.application.Thread.sleep(DELAY_TIME_FOR_TAB_ON_KEYBOARD_MOVE);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				mLinearLayout.setVisibility(VISIBLE);
			}
		}.execute();
	}

	@Override
	protected void onAttachedToWindow() {
		// Runs on every attach, so tab listeners and the sound interface are set up again each
		// time; it depends on constData from initialize.
		super.onAttachedToWindow();
		DLog.d();
		
		this.initializeView();
	}
	
	protected void initializeView() {
		// The context must be an Activity containing tab01 to tab05,
		// detectionKeyboardRelativeLayout and tabLayout, or the lookups and casts fail.
		Activity activity = (Activity) this.getContext();
		m01 = (TabImageView) activity.findViewById(R.id.tab01);
		m01.setImageResource(constData.TabImage01());
		m01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				to01();
			}
		});
		// m02 is the only tab left enabled here, so the user can retry the JSON through to02
		// before anything has loaded.
		m01.setEnabled(false);
		m02 = (TabImageView) activity.findViewById(R.id.tab02);
		m02.setImageResource(constData.TabImage02());
		m02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				to02();
			} 
		});
		m03 = (TabImageView) activity.findViewById(R.id.tab03);
		m03.setImageResource(constData.TabImage03());
		m03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				to03();
			}
		});
		m03.setEnabled(false);
		m04 = (TabImageView) activity.findViewById(R.id.tab04);
		m04.setImageResource(constData.TabImage04());
		m04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				to04();
			}
		});
		m04.setEnabled(false);		
		m05 = (TabImageView) activity.findViewById(R.id.tab05);
		m05.setImageResource(constData.TabImage05());
		m05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				to05();
			}
		});
		m05.setEnabled(false);

		mDetectionKeyboardRelativeLayout = (DetectionKeyboardRelativeLayout) activity.findViewById(R.id.detectionKeyboardRelativeLayout);
		mDetectionKeyboardRelativeLayout.setKeyboardListener(this);
		mLinearLayout = (LinearLayout) activity.findViewById(R.id.tabLayout);

		// Created here rather than in initialize; onResumeView and onPauseView check it for null
		// because they may run before attachment.
		mJavaScriptSoundIF = new JavaScriptSoundInterface(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.addJavascriptInterface(mJavaScriptSoundIF, "appsound");
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initialize(WebViewActivity activity) {
		DLog.d();
		// Stored before anything else, since billing, the framework and the progress logic all use
		// it.
		this.mApplicationContext = activity.getApplicationContext();
		constData = OreApplicationBase.instance(activity).constData;
		// コンテンツ読み込みの設定
		this.setWebViewClient(new CustomWebViewClient());
		// setup custom context menu
		this.mContextMenuListener = new CustomContextMenuListener();
		this.setOnCreateContextMenuListener(this.mContextMenuListener);
		// スクロールバーをコンテンツ内に重ねて表示
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// JavaScript is needed for the injected Tapjoy script and both bridges.
		this.getSettings().setJavaScriptEnabled(true);
		// WebViewの設定 [ SDKバージョンで反応が異なる ]
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			this.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// 8MBキャッシュ
			this.getSettings().setAppCacheEnabled(true);
			this.getSettings().setAppCacheMaxSize(0x800000);
			// LOAD_DEFAULT			：リソースを適切に処理。通常はこれを使えばいい。
			// LOAD_CACHE_ELSE_NETWORK	：有効期限に関わらずローカルキャッシュを使用
			// LOAD_NO_CACHE			：ネットワークからのみロードし、キャッシュから読み込まない。
			// LOAD_CACHE_ONLY			：ネットワークからはロードせず、キャッシュからのみロード
			this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// Sizes the back/forward page cache from the device's memory class.
		this.setPageCacheCapacity(mApplicationContext);

		mCustomTouchListener = new CustomTouchListener();
		this.setOnTouchListener(mCustomTouchListener);

		// Kindle builds use KindleBilling with their own payment callback, which also adds
		// isKindle=true; the regular Billing reports results through fromPaymentIntent instead.
		if (constData.isKindle()) {
			this.json_product_id = constData.JSON_PRODUCT_ID_KINDLE();
			mBilling = new KindleBilling(activity, MobaFrameworkLib.getInstance(mApplicationContext), this, new Billing.PaymentCallback() {
				@Override
				public void onSuccess(FWPurchaseData purchaseData) {
					try {
						String url = mJson.getJSONObject(constData.JSON_PAYMENT_URL()).getString(constData.JSON_PAYMENT_SUCCESS());
						Map<String, String> params = new HashMap<String, String>();
						params.put(constData.PAYMENT_ID_FOR_PAYMENT_SUCCESS(), purchaseData.orderId());
						params.put("isKindle", "true");
						loadUrlWithHeader(url, params);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
					try {
						String url = mJson.getJSONObject(constData.JSON_PAYMENT_URL()).getString(constData.JSON_PAYMENT_CANCEL());
						loadUrlWithHeader(url);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			this.json_product_id = constData.JSON_PRODUCT_ID();
			mBilling = new Billing(activity, MobaFrameworkLib.getInstance(mApplicationContext), this);
		}

		// Two chained tasks: the first waits 100 ms off the UI thread, then the second shows the
		// progress dialog in onPreExecute and only afterwards registers this view as the JSON
		// callback, so the dialog is up before any JSON result arrives here.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				jp.co.evrevan.utility.application.Thread.sleep(100L);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						showProgressDialog();			
					}
					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						OreApplicationBase.instance(mApplicationContext).setJsonResultCallback(CustomWebView.this);
					}
				}.execute();
			}
		}.execute();
	}

	private void setPageCacheCapacity(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is the per-app heap limit in megabytes. Example: 24 gives 5 cached pages;
		// 16 or less gives 1.
		int ramSize = activityManager.getMemoryClass();
		int setSize = 1;
		if (ramSize > 16) {
			setSize = 5;
		}

		try { 
			WebSettings settings = this.getSettings();
			Class<WebSettings> clazz = WebSettings.class;
			// Looked up by reflection; when WebSettings declares no such method, getDeclaredMethod
			// throws, the trace is printed and the capacity stays unchanged.
			Method method = clazz.getDeclaredMethod( "setPageCacheCapacity", new Class[]{ int.class } );
			method.invoke( settings, setSize );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void toBack() {
        // The progress dialog is shown only when there is history to go back to; onPageFinished
        // hides it.
        if (this.canGoBack()) {
        	this.showProgressDialog();
            this.goBack();
        }
	}

	protected void to01() {
		this.toBack();
	}

	protected void to02() {
		// Tab 02 doubles as a retry while the JSON has not loaded.
		if (this.mIsJsonLoadFailure) {
			this.reloadJson();
		} else {
			// getTabUrl returns null for a missing entry, and loadUrlWithHeader then does nothing.
			this.loadUrlWithHeader(this.getTabUrl(constData.JSON_TAB_02()));
		}
	}

	protected void to03() {
		this.loadUrlWithHeader(this.getTabUrl(constData.JSON_TAB_03()));
	}

	protected void to04() {
		this.loadUrlWithHeader(this.getTabUrl(constData.JSON_TAB_04()));
	}
	
	protected void to05() {
		this.loadUrlWithHeader(this.getTabUrl(constData.JSON_TAB_05()));
	}
	
	private void reloadJson() {
		// JSONのリトライ
		this.showProgressDialog();
		// The progress dialog stays up until a page finishes or onJsonFailed hides it.
		OreApplicationBase.instance(mApplicationContext).setupJsonData();
	}
	
	private void loadUrlWithHeader(String url) {
		DLog.d("Load url is " + url);
		// A null URL is ignored without showing the dialog; when the framework throws, the dialog
		// is hidden again, since no page will finish.
		if (url != null) {
			try {
				this.showProgressDialog();
				// フレームワーク経由で読み込み
				MobaFrameworkLib.getInstance(mApplicationContext).loadWebView(this, url);
			} catch (MobaFrameworkException e) {
				e.printStackTrace();
				this.hideProgressDialog();
			}
		}
	}

	private void loadUrlWithHeader(String url, Map<String, String> params) {
		if (params != null) {
			int i = 0;
			if (url.contains("?")) {
				url = url.concat("&");
			} else {
				url = url.concat("?");
			}
			for (Map.Entry<String, String> entry : params.entrySet()) {
				url = url.concat(entry.getKey() + "=" + entry.getValue()); 
				i++;
				if (i != params.size()) {
					url = url.concat("&");
				}
			}
		}
		this.loadUrlWithHeader(url);
	}
	
	/**
	 * Returns null when the tab object or the entry is missing.
	 */
	private String getTabUrl(String tabName) {
		String tabUrl = null;
		try {
			tabUrl = mJson.getJSONObject(constData.JSON_TAB_URL()).getString(tabName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tabUrl;
	}

	private void loadStartPage() {
		DLog.d();
		try {
			// A missing start-URL key is only logged, so no page loads.
			String url = mJson.getString(constData.JSON_START_URL());
			this.loadUrlWithHeader(url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void restore() {
		mBilling.restoreCheck();
	}
	
	/**
	 * 課金のトリガー
	 * 
	 * @param urlString
	 * 
	 *        課金URLをフックすることでクライアントの課金をスタートする。
	 *        URLのパラメータから商品IDを取り出して課金を開始する。
	 * 
	 */
	private void toPayment(String urlString) {
		DLog.d("to payment. url is " + urlString);
		// The value of mJson[json_product_id] names the query parameter. Example: if it is "pid"
		// and the URL ends "?pid=abc", billing gets "abc"; if the parameter is absent, billing
		// gets null.
		Map<String, String> map = this.urlToMap(urlString);

		try {
			String productId = map.get(mJson.getString(this.json_product_id));
			mBilling.toPaymentIntent(productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void toStore(String urlString) {
		DLog.d();
		Map<String, String> map = this.urlToMap(urlString);

		try {
			// Same lookup pattern: the parameter named by the open-store value gives the
			// application ID, appended to the market URI base.
			String appliId = map.get(mJson.getString(constData.JSON_OPEN_STORE()));
			DLog.d("applicationID to store is " + appliId);

			jp.co.evrevan.utility.application.Intent.toStoreByURI(this.getContext(), constData.MARKET_URI_BASE() + appliId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void toBrowser(String urlString) {
		DLog.d("url to browser is " + urlString);

		Map<String, String> map = this.urlToMap(urlString);
		try {
			// The parameter named by the open-browser value holds the URL to open; it arrives
			// already URL-decoded by urlToMap.
			String openUrl = map.get(mJson.getString(constData.JSON_OPEN_BROWSER()));
			DLog.d("url to browser is " + openUrl);

			jp.co.evrevan.utility.application.Intent.toBrowser(this.getContext(), openUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void toMail(String urlString) {
		// The whole intercepted URL, mailto scheme included, is passed on.
		jp.co.evrevan.utility.application.Intent.toMail(this.getContext(), urlString);
	}
	
	private void toTweet(String urlString) {
		DLog.d();
		Map<String, String> map = this.urlToMap(urlString);
		try {
			// The same configured string serves as the interception marker in
			// shouldOverrideUrlLoading and as the parameter name holding the message.
			String message = map.get(mJson.getJSONObject(constData.JSON_TWITTER()).getString(constData.JSON_TWITTER_MESSAGE()));
			DLog.d("tweet message is " + message);
			jp.co.evrevan.utility.application.Intent.toTwitter(this.getContext(), message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ユーザーをストアのアプリケーションページに誘導する。
	 * 強制/選択バージョンアップ共通
	 */
	private void toUpdate() {
		DLog.d();
		// Opens the store page for this app's own package; toReview goes to the same page.
		jp.co.evrevan.utility.application.Intent.toStoreByURI(this.getContext(), constData.MARKET_URI_BASE() + this.getContext().getPackageName());
	}
	
	private void toReview() {
		DLog.d();
		this.toUpdate();
	}
	
	/**
	 * Splits the query on "&" and each piece on "=", skips pieces lacking a key or value, and
	 * UTF-8-decodes only the value. Example: "a=1&b=&c=x%20y" gives {a: "1", c: "x y"}; "k=a=b"
	 * keeps "a"; a repeated key keeps the last value. No query makes getQuery return null, the
	 * NullPointerException is caught, and the map comes back empty.
	 */
	private Map<String, String> urlToMap(String urlString) {
		Map<String, String> map = new HashMap<String, String>();
		URL url;
		try {
			url = new URL(urlString);

			// URLの後ろに付いているパラメータを&で一度分割
			String[] q_str = url.getQuery().split("&");

			for (String param_str : q_str) {

				// =で分割
				String[] map_tmp = param_str.split("=");
				if (map_tmp.length < 2 || map_tmp[0].length() == 0 || map_tmp[1].length() == 0) {
					// key value でない値は無視
					continue;
				}

                // decode処理
                map_tmp[1] = URLDecoder.decode(map_tmp[1], "UTF8");

                map.put(map_tmp[0], map_tmp[1]);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return map;
	}
	
	/**
	 * True only when Version.compare reports the JSON's notice version as GREATER than the
	 * installed versionName; a missing key gives false.
	 */
	private boolean checkNotificationUpdate() {
		try {
			String currentVersion = jp.co.evrevan.utility.application.Package.info(mApplicationContext).versionName;
			String targetVersion = mJson.getString(constData.JSON_NOTICE_UPDATE());
			Version.COMPARE compare = Version.compare(targetVersion, currentVersion);
			if (compare == Version.COMPARE.GREATER) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private boolean checkForceUpdate(String urlString) {
		try {
			String currentVersion = jp.co.evrevan.utility.application.Package.info(mApplicationContext).versionName;
			
			Map<String, String> map = this.urlToMap(urlString);
			// The target version comes from the page URL's parameter named by the force-update
			// value; if the parameter is absent, null is passed to Version.compare.
			String targetVersion = map.get(mJson.getString(constData.JSON_FORCE_UPDATE()));
			Version.COMPARE compare = Version.compare(targetVersion, currentVersion);
			if (compare == Version.COMPARE.GREATER) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private void notifyUpdate() {
		if (this.checkNotificationUpdate()) {
			// An empty message is shown if the JSON has no notice text.
			String message = "";
			try {
				message = mJson.getString(constData.JSON_NOTICE_UPDATE_MESSAGE());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			SimpleAlertDialog.showAlert((FragmentActivity) this.getContext(), TAG_FOR_NOTICE_UPDATE, TITLE_FOR_NOTICE_UPDATE, message, OK_BUTTON_FOR_UPDATE, CANCEL_BUTTON_FOR_UPDATE, null);
		}
	}
	
	private void notifyForceUpdate() {
		SimpleAlertDialog.showAlert((FragmentActivity) this.getContext(), TAG_FOR_FORCE_UPDATE, TITLE_FOR_FORCE_UPDATE, MESSAGE_FOR_FORCE_UPDATE, OK_BUTTON_FOR_UPDATE, CANCEL_BUTTON_FOR_UPDATE, null);
	}
	
	protected void checkTabEnable(String url) {
		DLog.d("Url on tab enabled is " + url);

		try {
			// m01 is set before anything that can throw, so it follows canGoBack even when the
			// disabled-tab config is missing.
			m01.setEnabled(this.canGoBack());
			boolean enabled02 = true;
			boolean enabled03 = true;
			boolean enabled04 = true;
			boolean enabled05 = true;

			// The config has one array of URL substrings per tab plus one for all tabs. Example:
			// if array03 holds "/shop" and the URL is ".../shop/list", tab 03 is disabled.
			JSONObject obj = mJson.getJSONObject(constData.JSON_TAB_DISABLED());
			JSONArray arrayAll = obj.getJSONArray(constData.JSON_TAB_ALL());
			JSONArray array02 = obj.getJSONArray(constData.JSON_TAB_02());
			JSONArray array03 = obj.getJSONArray(constData.JSON_TAB_03());
			JSONArray array04 = obj.getJSONArray(constData.JSON_TAB_04());
			JSONArray array05 = obj.getJSONArray(constData.JSON_TAB_05());

			int size = array02.length();
			for (int i = 0; i < size; i++) {
				// Empty entries are skipped because every URL contains the empty string, which
				// would disable the tab on every page.
				if (array02.getString(i).length() == 0) {
					continue;
				}
				if (url.contains(array02.getString(i))) {
					enabled02 = false;
					break;
				}
			}
			size = array03.length();
			for (int i = 0; i < size; i++) {
				if (array03.getString(i).length() == 0) {
					continue;
				}
				if (url.contains(array03.getString(i))) {
					enabled03 = false;
					break;
				}
			}
			size = array04.length();
			for (int i = 0; i < size; i++) {
				if (array04.getString(i).length() == 0) {
					continue;
				}
				if (url.contains(array04.getString(i))) {
					enabled04 = false;
					break;
				}
			}
			size = array05.length();
			for (int i = 0; i < size; i++) {
				if (array05.getString(i).length() == 0) {
					continue;
				}
				if (url.contains(array05.getString(i))) {
					enabled05 = false;
					break;
				}
			}
			
			// The all-tabs array is applied last, so a match there overrides the per-tab results.
			size = arrayAll.length();
			for (int i = 0; i < size; i++) {
				if (arrayAll.getString(i).length() == 0) {
					continue;
				}
				if (url.contains(arrayAll.getString(i))) {
					enabled02 = false;
					enabled03 = false;
					enabled04 = false;
					enabled05 = false;
					break;
				}
			}

			m02.setEnabled(enabled02);
			m03.setEnabled(enabled03);
			m04.setEnabled(enabled04);
			m05.setEnabled(enabled05);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void showRequestError() {
		SimpleAlertDialog.showAlert((FragmentActivity) this.getContext(), TAG_FOR_CONNECTION_FAILURE, TITLE_FOR_CONNECTION_FAILURE, MESSAGE_FOR_CONNECTION_FAILURE, OK_BUTTON_FOR_CONNECTION_FAILURE, CANCEL_BUTTON_FOR_CONNECTION_FAILURE, null);
	}
	
	private void showProgressDialog() {
		// Show and hide share one fragment tag, so hide acts on the dialog show created.
		SimpleProgressDialog.show((FragmentActivity) this.getContext(), PROGRESS_DIALOG_TAG);
	}
	
	private void hideProgressDialog() {
		SimpleProgressDialog.hide((FragmentActivity) this.getContext(), PROGRESS_DIALOG_TAG);
	}	

	protected void disableTouch() {
		mCustomTouchListener.disable();

		// Snapshot first, then disable. disableTouch and enableTouch must alternate, since a
		// second disableTouch would snapshot states that are already disabled.
		mIs01Enabled = m01.isEnabled();
		mIs02Enabled = m02.isEnabled();
		mIs03Enabled = m03.isEnabled();
		mIs04Enabled = m04.isEnabled();
		mIs05Enabled = m05.isEnabled();
		m01.setEnabled(false);
		m02.setEnabled(false);
		m03.setEnabled(false);
		m04.setEnabled(false);
		m05.setEnabled(false);
	}
	
	protected void enableTouch() {
		mCustomTouchListener.enable();

		m01.setEnabled(mIs01Enabled);
		m02.setEnabled(mIs02Enabled);
		m03.setEnabled(mIs03Enabled);
		m04.setEnabled(mIs04Enabled);
		m05.setEnabled(mIs05Enabled);
	}

	/**
	 * If a package and scheme are configured and that package has a launch intent, the scheme is
	 * opened and the method returns; otherwise the configured web URL is opened if non-empty. All
	 * errors are swallowed.
	 */
	public void openOfficialCommunity() {
		Context context = this.getContext();
		try {
			final String OPEN_CHAT_PACKAGE = mJson.getString(constData.JSON_OPEN_CHAT_PACKAGE());
			final String OPEN_CHAT_SCHEME = mJson.getString(constData.JSON_OPEN_CHAT_SCHEME());
			if (OPEN_CHAT_PACKAGE.length() > 0 && OPEN_CHAT_SCHEME.length() > 0) {
				PackageManager pn = context.getPackageManager();
				android.content.Intent intent = pn.getLaunchIntentForPackage(OPEN_CHAT_PACKAGE);
				if (intent != null) {
					jp.co.evrevan.utility.application.Intent.toBrowser(context, OPEN_CHAT_SCHEME); 
					return;
				}
			}
		} catch (Exception e) {}
		
		try {
			final String OPEN_CHAT_URL = mJson.getString(constData.JSON_OPEN_CHAT_URL());
			if (OPEN_CHAT_URL.length() > 0) {
				jp.co.evrevan.utility.application.Intent.toBrowser(context, OPEN_CHAT_URL);
			}
		} catch (Exception e) {}
	}

	/**
	 * Routes marked URLs to app actions and keeps the progress dialog and tabs in step with page
	 * loads.
	 */
	private class CustomWebViewClient extends WebViewClient {
		/**
		 * 遷移先urlを検査して特定のURLをアプリ側で処理する
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean shouldOver = false;
			DLog.d("intercept url is " + url);

			if (url != null) {
				try {
					// The first matching check wins, so the order matters; payment needs both the
					// product key and the product-ID marker. A missing JSON key throws and ends
					// the chain, and the URL then loads normally.
					if (url.contains(mJson.getString(constData.JSON_PRODUCT_KEY())) && url.contains(mJson.getString(json_product_id))) {
						//商品IDを含むURLはストップ
						toPayment(url);
						shouldOver = true;
					} else if (url.contains(mJson.getString(constData.JSON_OPEN_STORE()))) {
						toStore(url);
						shouldOver = true;
					} else if (url.contains(mJson.getString(constData.JSON_REVIEW()))) {
						toReview();
						shouldOver = true;
					} else if (url.contains(mJson.getJSONObject(constData.JSON_TWITTER()).getString(constData.JSON_TWITTER_MESSAGE()))) {
						toTweet(url);
						shouldOver = true;
					} else if (url.contains(mJson.getString(constData.JSON_OPEN_BROWSER()))) {
						toBrowser(url);
						shouldOver = true;
					} else if (url.contains(mJson.getString(constData.JSON_LOBI_SDK_OPEN_CHAT()))) {
						openOfficialCommunity();
						shouldOver = true;
					} else if (url.contains(mJson.getString(constData.JSON_FORCE_UPDATE())) && checkForceUpdate(url)) {
						notifyForceUpdate();
						shouldOver = true;
					} else if (url.contains(constData.MAILTO_SCHEME())) {
						toMail(url);
						shouldOver = true;
					} else if (url.contains(mJson.getString(constData.JSON_CLEAR_CACHE()))) {
						clearCache();
					}
				} catch (JSONException e) {
					
				}
				
				// Loads the WebView handles itself show the dialog; onPageFinished or
				// onReceivedError hides it. The clear-cache case falls through to here, so that
				// page still loads.
				if (! shouldOver) {
					showProgressDialog();
				}
			} else {
				// urlがnullの場合は読み込まない
				shouldOver = true;
			}
			// true keeps the WebView from loading the URL, which includes every null URL.
			return shouldOver;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DLog.d("onPageStarted(). url is " + url);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// 通常画面処理
			super.onPageFinished(view, url);
			DLog.d();
			
			// Hidden before the null check, so the dialog never outlives a finished load.
			hideProgressDialog();
			if (url != null) {
				checkTabEnable(url);

        		Map<String, String> map = urlToMap(url);
        		// The parameter named by url_key_ad_updata_event is read from the page URL, and
        		// its value is passed to Ad.sendEvent only when present.
        		String updata_event = map.get(url_key_ad_updata_event);
        		if (updata_event != null) {
        			Ad.sendEvent("updata", updata_event);
        		}

    			if (javaScript != null) {
    				javaScript.createTapjoyLink();
    			}
				// Requests a garbage collection after every finished page.
				System.gc();
			}
		}
		
		@Override
		public void doUpdateVisitedHistory (WebView view, String url, boolean isReload) {
			// urlがnullの場合は何もしない
			if (url != null) {
				// Tabs are also recomputed on history updates, so m01 tracks canGoBack after
				// navigations that may not finish a page load.
				super.doUpdateVisitedHistory(view, url, isReload);
				DLog.d();
				
				checkTabEnable(url);
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			DLog.d();
			
			// Read by the retry button in onPositiveButton.
			mIsPageLoadFailure = true;
			hideProgressDialog();
			showRequestError();
		}		
	}

	/**
	 * WebViewでTapjoyViewを開く為のJavaScriptInterface
	 */
    public class JavaScriptInterface {
        /**
         * view is the owning CustomWebView; name is the bridge name the page sees, and function is
         * the page's JS function, null until setFunction.
         */
        private CustomWebView view;
        private String name;
        private String function;
        public JavaScriptInterface(CustomWebView view, String name) {
        	this.view = view;
        	this.name = name;
        	this.function = null;
        }

		public void setFunction(String function) {
			this.function = function;
		}

        public void createTapjoyLink() {
        	if (TapjoyMager.isInit() && this.function != null) {
        		// Builds "javascript:if (typeof F == 'function')
        		// {F('javascript:N.tapjoyOffersOpen();');}" with F the function and N the bridge
        		// name, handing the page a link that calls back into tapjoyOffersOpen. Runs only
        		// when TapjoyMager.isInit() returns true, and uses super_loadUrl so no dialog
        		// appears.
        		CustomWebView.this.super_loadUrl("javascript:if (typeof " + this.function + 
        						" == 'function') {" + this.function + "('javascript:" + this.name + ".tapjoyOffersOpen();');}"); 
        	}
        }
        
        @JavascriptInterface
        public void tapjoyOffersOpen() {
            // Called from page script through the bridge.
            TapjoyMager.offersOpen(this.view);
        }
        
        @JavascriptInterface
        public void reload() {
            // bridge methods run on the WebView's own thread; WebView methods belong on the UI thread
            this.view.post(new Runnable() {
                public void run() {
                    // Calls CustomWebView's reload, so it goes through loadUrlWithHeader with the
                    // progress dialog.
                    view.reload();
                }
            });
        }        
    }
    
	private class CustomContextMenuListener implements OnCreateContextMenuListener {
		/**
		 * Bundle key carrying the image URL from the menu to downloadImage.
		 */
		private static final String BUNDLE_URL = "CustomContextMenuListener.url";
		
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			WebView view = (WebView) v;
			HitTestResult result = view.getHitTestResult();
			int type = result.getType();
			
			// Only image hits get the save dialog; other long-press targets get nothing, and no
			// menu items are ever added.
			if (type == HitTestResult.IMAGE_TYPE) {
				Bundle args = new Bundle();
				// For IMAGE_TYPE, getExtra holds the image URL.
				args.putString(BUNDLE_URL, result.getExtra());
				SimpleAlertDialog.showAlert((FragmentActivity) getContext(), TAG_FOR_DOWNLOAD_IMAGE, TITLE_FOR_DOWNLOAD_IMAGE, MESSAGE_FOR_DOWNLOAD_IMAGE, OK_BUTTON_FOR_DOWNLOAD_IMAGE, CANCEL_BUTTON_FOR_DOWNLOAD_IMAGE, args);
			}
		}
		
		public void downloadImage(Bundle args) {
			String url = args.getString(BUNDLE_URL);
			DLog.d("download image start. url is " + url);

			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// Name is "image" plus a yyyyMMddHHmmss timestamp and no extension, so two saves in
			// the same second share one name.
			String fileName = "image" + dateFormat.format(date);
			DLog.d("download file name is " + fileName);

			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle(mApplicationContext.getResources().getString(constData.R_string_app_name()));
			// Mobile and Wi-Fi are both allowed.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

			Map<String, String> headerParams = MobaFrameworkLib.getInstance(mApplicationContext).makeAccessHeaders();
			// the access headers go only to the app's own server
			String ownHost = Uri.parse(MobaFrameworkLib.getInstance(mApplicationContext).getBaseHostPath()).getHost();
			// Hosts must match exactly, so a subdomain gets no headers, and a base path without a
			// host sends headers nowhere.
			if (ownHost != null && ownHost.equals(uri.getHost())) {
				for (Map.Entry<String, String> param: headerParams.entrySet()) {
					request.addRequestHeader(param.getKey(), param.getValue());
				}
			}

			DownloadManager manager = (DownloadManager) mApplicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
			// The download ID returned by enqueue is not kept; the toast only says the download
			// began.
			manager.enqueue(request);

			Toast.makeText(mApplicationContext, MESSAGE_FOR_DOWNLOAD_START, Toast.LENGTH_SHORT).show();
		}
	}    
    
	private class CustomTouchListener implements OnTouchListener {
		private boolean mIsStopPropagation = false;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the touch, so the WebView never sees it while disabled.
			return mIsStopPropagation;
		}
		
		public void enable() {
			mIsStopPropagation = false;
		}
		
		public void disable() {
			mIsStopPropagation = true;
		}
	}

	public class JavaScriptSoundInterface {
		/**
		 * The pool is created only by setup, so page script must call setup before load, play or
		 * replay.
		 */
		private HashMap<String,MediaPlayer> bgm_pool;
		/**
		 * The one track treated as current; play stops it before switching tracks.
		 */
		private MediaPlayer   bgm_playing;
		
		/**
		 * The view argument is not kept.
		 */
		public JavaScriptSoundInterface(WebView view) {
		}
		
		@JavascriptInterface
		public void setup() {
			if (bgm_pool == null) {
				bgm_pool = new HashMap<String,MediaPlayer>();
			}
		}
		
		@JavascriptInterface
		public void load(String name, HashMap<String,String> option) {
			MediaPlayer mp = bgm_pool.get(name);
			if (mp == null) {
				// name must be a raw resource name in this package; option is ignored.
				int res_id = getResources().getIdentifier(name, "raw", mApplicationContext.getPackageName());
				mp = MediaPlayer.create(mApplicationContext, res_id);
				// null when no raw resource has the name
				if (mp != null) {
					mp.setLooping(true);	// BGMに限る( SEは使いたい人が指定して... )
					bgm_pool.put(name, mp);
				}
			}
		}
		/**
		 * This overload does nothing.
		 */
		@JavascriptInterface
		public void load(String name, HashMap<String,String> option, HashMap<String,String> info) {
		}
		
		@JavascriptInterface
		public	void play(String name, float volume) {
			MediaPlayer mp = bgm_pool.get(name);
			if (mp != null) {
				// Example: with A playing, play(B, 0.5) stops A and starts B from the start at
				// 0.5; calling play(B, 0.2) while B plays only changes the volume; if B has
				// stopped, it restarts from the start.
				if (bgm_playing != null) {
					if (bgm_playing != mp) {
						stop();
					}
				}
				if (bgm_playing == null || bgm_playing.isPlaying() == false) {
					mp.setVolume(volume, volume);
					mp.seekTo(0);
					mp.start();
					bgm_playing = mp;
				} else {
					if (bgm_playing != null) {
						bgm_playing.setVolume(volume, volume);
					}
				}
			}
		}

		@JavascriptInterface
		public	void play(String name) {
			// Plays at full volume, 1.0 on both channels.
			play(name, 1.0f);
		}

		@JavascriptInterface
		public	void replay(String name) {
			MediaPlayer mp = bgm_pool.get(name);
			if (mp != null) {
				// Restarts the named track from the start without making it the current track.
				mp.pause();
				mp.seekTo(0);
				mp.start();
			}
		}

		@JavascriptInterface
		public	void stop() {
			if (bgm_playing != null) {
				// Pauses rather than stops, so the player can be started again later; clearing
				// bgm_playing lets the next play start fresh.
				bgm_playing.pause();
				bgm_playing = null;
			}
		}
		
		/**
		 * Keeps bgm_playing so resume knows which track to restart; resume starts it from position
		 * 0, not from where it paused.
		 */
		public void pause() {
			if (bgm_playing != null) {
				bgm_playing.pause();
			}
		}
		public void resume() {
			if (bgm_playing != null) {
				bgm_playing.seekTo(0);
				bgm_playing.start();
			}
		}


	}
	/**
	 * Created in initializeView and null before the view is first attached.
	 */
	private JavaScriptSoundInterface mJavaScriptSoundIF;

}
