/*
 * Shared helpers for Robolectric tests that run the real app. newServer places the test server
 * where the app expects it by reading login_server from strings.xml. startMain builds MainActivity
 * and waits for the first page. waitFor, idle and click drive the main looper by hand, because
 * queued main-thread work runs here only when the looper is idled.
 */
package jp.co.evrevan.utility.ore_library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stubserver.AppWebServer;

/**
 * Runs the app as Android starts it against the stand-in server on this machine, at the address
 * that the app's login_server setting names.
 */
public abstract class AppTestBase {

    /** The stand-in server's pages and settings JSON. */
    protected static final File WWW = new File("stubs/server/www");

    /** The stand-in server at the app's login_server setting, not yet started. */
    protected static AppWebServer newServer() throws Exception {
        return newServer(WWW);
    }

    /** The stand-in server at the app's login_server setting serving the folder, not yet started. */
    protected static AppWebServer newServer(final File root) throws Exception {
        final String strings = new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()), "UTF-8");
        final Matcher setting = Pattern.compile("name=\"login_server\">([^<]+)<").matcher(strings);
        // The test fails at once when the setting is missing, before any server starts.
        assertTrue(setting.find());
        final URL url = new URL(setting.group(1));
        return new AppWebServer(url.getHost(), url.getPort(), root);
    }

    /** Runs the main looper until the condition holds, for at most about five seconds. */
    protected static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep make about five seconds; each round idles first, so work
        // queued by the server's reply runs.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // A final idle and check after the loop lets a condition met during the last sleep still
        // pass.
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts MainActivity and waits until the JSON's start page is loaded. */
    protected static ActivityController<MainActivity> startMain() throws InterruptedException {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // getLastLoadedUrl stays null until the WebView is first asked to load a page.
        waitFor(() -> web(controller.get()).getLastLoadedUrl() != null);
        return controller;
    }

    protected static ShadowWebView web(final MainActivity activity) {
        // The shadow records the loaded URLs and headers, so tests read them with no real network.
        return shadowOf((WebView) activity.mWebView);
    }

    protected static DialogFragment dialog(final MainActivity activity, final String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks a button of the alert dialog shown under the tag. */
    protected static void click(final MainActivity activity, final String tag, final int button) {
        ((AlertDialog) dialog(activity, tag).getDialog()).getButton(button).performClick();
        // Idling after the click runs the work the click queued, such as the callback it triggers.
        idle();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
