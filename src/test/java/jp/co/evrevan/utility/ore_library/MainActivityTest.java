/*
 * Runs MainActivity under Robolectric against one local web server that every test shares; it is
 * started before the first test and stopped after the last. Each test builds the screen with
 * startMain and then drives it directly: it calls the installed WebViewClient's callbacks, clicks
 * tabs, menu items and dialog buttons, and sends intents and activity results. It then reads back
 * what the screen did from shadows: the last URL loaded and its headers, the next activity or
 * service started, and log lines. Dialog answers go through click with the dialog's tag, and idle
 * or waitFor lets queued or background work land before a check.
 */
package jp.co.evrevan.utility.ore_library;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.evrevan.framework.payment.FWPurchaseData;
import jp.co.evrevan.framework.payment.StartBillingActivity;
import jp.co.evrevan.utility.GCMIntentService;
import jp.co.evrevan.utility.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import stubserver.AppWebServer;

/** What the main screen does, each case from MainActivity's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private static final String BASE = "http://127.0.0.1:18080/";
    private static AppWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class, so the requests it records belong to one shared
        // instance, and checks on them use contains rather than counts.
        server = newServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test, so the port is held for the whole class.
        server.stop();
    }

    private static WebViewClient client(final MainActivity activity) {
        // Tests call this client's callbacks themselves instead of letting a real page load reach
        // them.
        return web(activity).getWebViewClient();
    }

    private static String started(final MainActivity activity) {
        // Each call takes one entry off the shadow's queue of started activities, so it is called
        // once per expected start. It throws NullPointerException when nothing was started,
        // because getNextStartedActivity then gives null.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static boolean logged(final String tag, final String start) {
        // The whole log buffer for the tag is searched, so lines from earlier steps count too
        // unless ShadowLog.clear ran. For example, logged("Tapjoy", "showOffers") is true once any
        // line under that tag starts with "showOffers".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startUpLoadsSettingsAndStartPageWithAccessHeaders() throws Exception {
        final MainActivity activity = startMain().get();
        // The exact request line is matched, query included, so a change to the version or the
        // parameter order fails this check.
        assertTrue(server.requests.contains("GET /app/settings.json?version=1.0.0"));
        assertEquals(BASE + "index.html", web(activity).getLastLoadedUrl());
        // Only the presence of the UUID header is checked, since its value is made fresh per
        // install.
        assertNotNull(web(activity).getLastAdditionalHttpHeaders().get("X-App-UUID"));
        assertNotNull(web(activity).getJavascriptInterface("app"));
        // the JSON names 1.1.0, newer than the app's 1.0.0
        click(activity, "noticeUpdateTag", BUTTON_POSITIVE);
        // The positive answer opens the app's own store page.
        assertEquals("market://details?id=jp.co.evrevan.utility", started(activity));
    }

    @Test
    public void tabsAreSizedOpenTheJsonUrlsAndFollowThePage() throws Exception {
        final MainActivity activity = startMain().get();
        final CustomWebView view = activity.mWebView;
        final Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        // The expected height is computed as (int) (64 * (tab width / 160)), where tab width is
        // the display width divided by 5 in integer division before the float cast. For example, a
        // 320 px display gives 320 / 5 = 64, then 64 / 160 = 0.4, then 0.4 * 64 = 25.6, which
        // casts to 25.
        assertEquals((int) (64 * ((float) (display.x / 5) / 160)), view.m01.getLayoutParams().height);

        view.m03.performClick();
        assertEquals(BASE + "shop.html", web(activity).getLastLoadedUrl());
        // Once shop.html finishes, m03 (the tab that opened it) and m01 are disabled, and m02, m04
        // and m05 stay enabled.
        client(activity).onPageFinished(view, BASE + "shop.html");
        assertFalse(view.m01.isEnabled());
        assertTrue(view.m02.isEnabled() && view.m04.isEnabled() && view.m05.isEnabled());
        assertFalse(view.m03.isEnabled());
        view.m05.performClick();
        assertEquals(BASE + "help.html", web(activity).getLastLoadedUrl());

        // A back step is made possible first, then purchase_done.html enters history. On that page
        // only m01 stays enabled, and its click calls goBack once instead of loading a URL.
        web(activity).setCanGoBack(true);
        client(activity).doUpdateVisitedHistory(view, BASE + "purchase_done.html", false);
        assertTrue(view.m01.isEnabled());
        assertFalse(view.m02.isEnabled() || view.m03.isEnabled() || view.m04.isEnabled() || view.m05.isEnabled());
        view.m01.performClick();
        assertEquals(1, web(activity).getGoBackInvocations());
    }

    @Test
    public void linksAreHandedToOtherAppsOrLoaded() throws Exception {
        final MainActivity activity = startMain().get();
        final WebViewClient client = client(activity);
        final WebView view = activity.mWebView;
        // A true return means the screen handled the link itself. Each handled link here starts
        // one activity, which started reads right away so the queue stays in step with the
        // asserts.
        assertTrue(client.shouldOverrideUrlLoading(view, BASE + "app?store_app_id=com.example.game"));
        assertEquals("market://details?id=com.example.game", started(activity));
        assertTrue(client.shouldOverrideUrlLoading(view, BASE + "app_review"));
        assertEquals("market://details?id=jp.co.evrevan.utility", started(activity));
        assertTrue(client.shouldOverrideUrlLoading(view, BASE + "app?tweet_message=Hello%20World"));
        assertEquals("https://twitter.com/intent/tweet?text=Hello%20World", started(activity));
        // The browser_url value is URL-decoded before it is opened, so %3A%2F%2F becomes ://.
        assertTrue(client.shouldOverrideUrlLoading(view, BASE + "app?browser_url=http%3A%2F%2F127.0.0.1%3A18080%2Fhelp.html"));
        assertEquals(BASE + "help.html", started(activity));
        // the chat app is not installed: its web page opens
        assertTrue(client.shouldOverrideUrlLoading(view, BASE + "app_open_chat"));
        assertEquals(BASE + "chat.html", started(activity));
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:support@example.com"));
        // For mailto only the intent action is checked; its data is left alone.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(view, BASE + "app?force_version=9.0.0"));
        // The newer force_version puts up a dialog, and idle lets it show before the click.
        idle();
        click(activity, "forceUpdateTag", BUTTON_POSITIVE);
        assertEquals("market://details?id=jp.co.evrevan.utility", started(activity));

        // The cache is cleared, yet the link returns false and is left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(view, BASE + "app_clear_cache"));
        assertTrue(web(activity).wasClearCacheCalled());
        // The progress dialog is hidden first, so the check that follows proves the news.html link
        // put up a new one.
        hideProgress(activity);
        // A plain page link returns false, shows progress and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(view, BASE + "news.html"));
        assertNotNull(dialog(activity, "progress_dialog_tag"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void hideProgress(final MainActivity activity) {
        // Hides any progress dialog under this tag and confirms it is gone, so a later
        // assertNotNull on it proves a fresh one was shown.
        jp.co.evrevan.utility.dialog.SimpleProgressDialog.hide(activity, "progress_dialog_tag");
        assertNull(dialog(activity, "progress_dialog_tag"));
    }

    @Test
    public void linkRulesDispatchInOrderAndParseTheQuery() throws Exception {
        final MainActivity activity = startMain().get();
        final WebViewClient client = client(activity);
        // the purchase check comes before the store check
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, BASE + "app_payment?product_id=coin1&store_app_id=x"));
        // Only the payment rule fires; no store page is started for store_app_id.
        assertEquals(StartBillingActivity.ACTION_PURCHASE, shadowOf(activity).getNextStartedActivity().getAction());
        // a key with no value is skipped; a force update to a version that is not newer is a plain link
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, BASE + "app?store_app_id=&x=1&store_app_id=a%2Eb"));
        // store_app_id appears twice in the query. The empty first value is skipped, x=1 is
        // ignored, and the second value decodes from a%2Eb to a.b.
        assertEquals("market://details?id=a.b", started(activity));
        assertFalse(client.shouldOverrideUrlLoading(activity.mWebView, BASE + "app?force_version=1.0.0"));
        // force_version with no "=" at all is also left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(activity.mWebView, BASE + "app?force_version"));
    }

    @Test
    public void purchaseStartsTheStoreAndLoadsTheAnswer() throws Exception {
        final MainActivity activity = startMain().get();
        final CustomWebView view = activity.mWebView;
        assertTrue(client(activity).shouldOverrideUrlLoading(view, BASE + "app_payment?product_id=coin100"));
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        // The purchase starts for a result under request code 1000 and carries the product ID as
        // an extra. Tab m02 stays disabled until the answer comes back.
        assertEquals(1000, purchase.requestCode);
        assertEquals("coin100", purchase.intent.getStringExtra(FWPurchaseData.EXTRA_PRODUCT_ID));
        assertFalse(view.m02.isEnabled());
        // An OK result with the order, product and price loads purchase_done.html with the order
        // ID and enables m02 again. It also makes one tracking call, which is seen only through
        // its log line.
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent()
                .putExtra(FWPurchaseData.EXTRA_ORDER_ID, "order-1")
                .putExtra(FWPurchaseData.EXTRA_PRODUCT_ID, "coin100")
                .putExtra(FWPurchaseData.EXTRA_PRICE, 100));
        assertEquals(BASE + "purchase_done.html?order_id=order-1", web(activity).getLastLoadedUrl());
        assertTrue(view.m02.isEnabled());
        assertTrue(logged("Updata", "trackPurchase 0000 coin100 coin100 100"));

        // The return value is not checked here; this call only starts a second purchase so it can
        // be cancelled.
        client(activity).shouldOverrideUrlLoading(view, BASE + "app_payment?product_id=coin100");
        purchase = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data intent still gets an answer: shop.html is loaded with
        // canceled=1.
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        assertEquals(BASE + "shop.html?canceled=1", web(activity).getLastLoadedUrl());
    }

    @Test
    public void optionsMenuClearsTheCacheOrCloses() throws Exception {
        final MainActivity activity = startMain().get();
        activity.mWebView.loadUrl(BASE + "news.html");
        // The headers of the direct load are kept so the reload can be shown to use a newly built
        // map.
        final Map<String, String> headers = web(activity).getLastAdditionalHttpHeaders();
        // Menu item 2 clears the cache and reloads the same URL, passing headers in a map that is
        // not the earlier object.
        shadowOf(activity).clickMenuItem(2);
        assertTrue(web(activity).wasClearCacheCalled());
        assertEquals(BASE + "news.html", web(activity).getLastLoadedUrl());
        assertNotSame(headers, web(activity).getLastAdditionalHttpHeaders());
        assertFalse(activity.isFinishing());
        // Menu item 3 finishes the activity.
        shadowOf(activity).clickMenuItem(3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyGoesBackAndStays() throws Exception {
        final MainActivity activity = startMain().get();
        final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // a device's WebView hands the key to onKeyDown; the page takes it, so the screen never sees it
        web(activity).setCanGoBack(true);
        // onKeyDown returns true in both cases, but goBack runs only while there is history.
        // Without history the key is still consumed and the activity does not finish.
        assertTrue(activity.mWebView.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(activity).getGoBackInvocations());
        web(activity).setCanGoBack(false);
        assertTrue(activity.mWebView.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void longPressOnImageSavesItWithAccessHeaders() throws Exception {
        final MainActivity activity = startMain().get();
        saveImage(activity, BASE + "image.png");
        final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request is queued for the long-pressed image.
        assertEquals(1, shadowOf(manager).getRequestCount());
        final DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(BASE + "image.png", shadowOf(request).getUri().toString());
        boolean uuid = false;
        // The header list is scanned because the shadow gives pairs, not a map.
        for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) {
            uuid |= header.first.equals("X-App-UUID");
        }
        assertTrue(uuid);

        // an image from another site is saved without the app's access headers
        saveImage(activity, "http://images.example.com/a.png");
        assertTrue(shadowOf(shadowOf(manager).getRequest(1)).getRequestHeaders().isEmpty());
    }

    /** Long-presses an image of the page and answers yes to saving it. */
    private static void saveImage(final MainActivity activity, final String url) {
        // Setting the hit-test result to IMAGE_TYPE with the URL makes building the context menu
        // treat the long press as one on that image.
        web(activity).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        activity.mWebView.createContextMenu(new ContextMenuBuilder(activity));
        // idle lets the save dialog come up before its button is clicked.
        idle();
        click(activity, "downloadImageTag", BUTTON_POSITIVE);
    }

    @Test
    public void tabBarHidesWhileTheKeyboardIsShown() throws Exception {
        final MainActivity activity = startMain().get();
        final View layout = activity.findViewById(R.id.detectionKeyboardRelativeLayout);
        final View tabs = activity.findViewById(R.id.tabLayout);
        final ViewGroup.LayoutParams params = layout.getLayoutParams();
        final int height = layout.getHeight();
        // Halving the height of the layout that detects the keyboard mimics the window shrinking
        // under an open keyboard; going back to MATCH_PARENT mimics the keyboard closing.
        params.height = height / 2;
        layout.setLayoutParams(params);
        // The check waits for the tab bar to change instead of asserting once, right after
        // setLayoutParams.
        waitFor(() -> tabs.getVisibility() == View.GONE);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(params);
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pageSoundPlaysAndFollowsTheScreen() throws Exception {
        // This must be set before the app creates a player. Every source gets a 500 ms duration
        // and no preparation delay, since Robolectric's player rejects a data source it has no
        // media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // The create listener collects each player's shadow so the test can reach the player the
        // app makes; players.get(0) relies on bgm being the first one created.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        final ActivityController<MainActivity> controller = startMain();
        final CustomWebView.JavaScriptSoundInterface sound =
                (CustomWebView.JavaScriptSoundInterface) web(controller.get()).getJavascriptInterface("appsound");
        sound.setup();
        sound.load("bgm", null);
        sound.play("bgm");
        final ShadowMediaPlayer player = players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Pausing the screen pauses the playing sound, and resuming starts it again.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        sound.replay("bgm");
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        sound.stop();
        // stop leaves the player PAUSED, not STOPPED.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }

    @Test
    public void tapjoySessionUserIdAndOfferWall() throws Exception {
        final ActivityController<MainActivity> controller = startMain();
        final MainActivity activity = controller.get();
        // The UUID sent in the access headers is the same ID that Tapjoy gets as its user ID.
        final String uuid = web(activity).getLastAdditionalHttpHeaders().get("X-App-UUID");
        assertTrue(logged("Tapjoy", "connect tapjoy-sdk-key-placeholder"));
        assertTrue(logged("Tapjoy", "setUserID " + uuid));
        // Pausing and stopping the screen ends the Tapjoy session.
        controller.pause().stop();
        assertTrue(logged("Tapjoy", "endSession"));
        // The log is cleared, so the startSession line found next comes from the restart and not
        // from start-up.
        ShadowLog.clear();
        controller.restart().resume();
        assertTrue(logged("Tapjoy", "startSession"));

        // For index.html, a finished page gets a javascript: URL that offers the page a Tapjoy
        // link, which calls tapjoyOffersOpen on the bridge.
        client(activity).onPageFinished(activity.mWebView, BASE + "index.html");
        assertEquals("javascript:if (typeof setTapjoyLink == 'function') {setTapjoyLink('javascript:app.tapjoyOffersOpen();');}",
                web(activity).getLastLoadedUrl());
        ((CustomWebView.JavaScriptInterface) web(activity).getJavascriptInterface("app")).tapjoyOffersOpen();
        assertTrue(logged("Tapjoy", "showOffers"));
    }

    @Test
    public void pageReloadFromScriptRunsOnTheMainThread() throws Exception {
        final MainActivity activity = startMain().get();
        final CustomWebView.JavaScriptInterface bridge = (CustomWebView.JavaScriptInterface) web(activity).getJavascriptInterface("app");
        final List<Throwable> failures = new ArrayList<Throwable>();
        // the WebView calls bridge methods on its own thread
        final Thread thread = new Thread(() -> {
            try {
                bridge.reload();
            } catch (Throwable e) {
                failures.add(e);
            }
        });
        final Map<String, String> headers = web(activity).getLastAdditionalHttpHeaders();
        // Progress is hidden before the reload, so the later assertNotNull proves the reload
        // showed it again.
        hideProgress(activity);
        thread.start();
        thread.join();
        // idle runs what the reload posted to the main looper; the URL checks come only after it.
        idle();
        // Comparing against an empty list puts any caught exception into the failure message.
        assertEquals(new ArrayList<Throwable>(), failures);
        assertEquals(BASE + "index.html", web(activity).getLastLoadedUrl());
        assertNotSame(headers, web(activity).getLastAdditionalHttpHeaders());
        assertNotNull(dialog(activity, "progress_dialog_tag"));
    }

    @Test
    public void upDataGetsPageEventsAndInstallReferrers() throws Exception {
        final MainActivity activity = startMain().get();
        // An updata_event query on a finished page is tracked as an event, as its log line shows.
        client(activity).onPageFinished(activity.mWebView, BASE + "index.html?updata_event=tutorial");
        assertTrue(logged("Updata", "trackPurchase 0000 event tutorial 0"));
        // The install-referrer broadcast reaches both receivers once idle delivers it.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        idle();
        assertTrue(logged("UPDBroadcastReceiver", "onReceive utm_source=test"));
        assertTrue(logged("InstallReferrerReceiver", "onReceive utm_source=test"));
    }

    @Test
    public void pushRegistersSendsTheTokenAndShowsMessages() throws Exception {
        startMain();
        final Context app = RuntimeEnvironment.getApplication();
        // Start-up asks for the registration service on the application context, not on the
        // activity.
        final Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        // The service is run by hand because Robolectric only records startService calls and does
        // not run them.
        Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
        // The token reaches the server in the background, so the test waits. Only its prefix is
        // matched, because the registration ID ends in a random UUID.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /push/register token=000000000000:")));

        // An intent with no action counts as a message for the push service; its message extra
        // becomes the notification text, and tapping the notification opens MainActivity.
        Robolectric.buildService(GCMIntentService.class, new Intent().putExtra("ticker", "t").putExtra("title", "お知らせ")
                .putExtra("message", "hello")).create().startCommand(0, 2);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        final Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("hello", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pageLoadErrorOffersAReload() throws Exception {
        final MainActivity activity = startMain().get();
        final Map<String, String> headers = web(activity).getLastAdditionalHttpHeaders();
        // A connection error puts up a dialog whose positive answer reloads the failed URL with a
        // newly built headers map.
        client(activity).onReceivedError(activity.mWebView, WebViewClient.ERROR_CONNECT, "failed", BASE + "index.html");
        idle();
        click(activity, "connectionFailureTag", BUTTON_POSITIVE);
        assertEquals(BASE + "index.html", web(activity).getLastLoadedUrl());
        assertNotSame(headers, web(activity).getLastAdditionalHttpHeaders());
    }

    @Test
    public void lowMemoryIsLoggedAndClosingEndsTheProcess() throws Exception {
        final ActivityController<MainActivity> controller = startMain();
        controller.get().onLowMemory();
        // onLowMemory logs the heap limit.
        assertTrue(logged("Device", "dumpMemory: max memory: "));
        controller.pause().stop().destroy();
        // Destroying the screen kills its own process. ShadowProcess only records this, so the
        // test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
