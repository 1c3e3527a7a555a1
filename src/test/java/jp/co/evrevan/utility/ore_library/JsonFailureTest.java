/*
 * Each test starts MainActivity with no server running, waits for the connection-failure dialog,
 * then starts the server. It checks that the app recovers through the retry button, through a
 * retry after a non-JSON answer, or by a tap on the second tab. Success is the WebView loading
 * START.
 */
package jp.co.evrevan.utility.ore_library;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppWebServer;

/** The settings JSON fails while the server is down or answers no JSON; the server comes up and the screen goes on. */
@RunWith(RobolectricTestRunner.class)
public class JsonFailureTest extends AppTestBase {

    private static final String START = "http://127.0.0.1:18080/index.html";
    private AppWebServer server;
    @Rule
    public final TemporaryFolder www = new TemporaryFolder();

    private MainActivity failedScreen() throws Exception {
        return failedScreen(WWW);
    }

    /** Starts the screen while the server is down, then starts the server over the folder. */
    private MainActivity failedScreen(final File root) throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog under this tag shows that the JSON fetch failed; the server is created only
        // after it appears.
        waitFor(() -> dialog(activity, "connectionFailureTag") != null);
        server = newServer(root);
        server.start();
        return activity;
    }

    @After
    public void stopServer() {
        // Stops whichever server the test left running, including the replacement in the non-JSON
        // test.
        server.stop();
    }

    @Test
    public void retryLoadsTheJsonAndTheStartPage() throws Exception {
        final MainActivity activity = failedScreen();
        click(activity, "connectionFailureTag", BUTTON_POSITIVE);
        waitFor(() -> web(activity).getLastLoadedUrl() != null);
        assertEquals(START, web(activity).getLastLoadedUrl());
    }

    @Test
    public void retryAfterAnAnswerThatIsNotJson() throws Exception {
        // The temporary folder serves HTML at app/settings.json, the path in URL_FOR_JSON, so the
        // fetch succeeds but the parse fails.
        Files.write(new File(www.newFolder("app"), "settings.json").toPath(), "<html></html>".getBytes("UTF-8"));
        final MainActivity activity = failedScreen(www.getRoot());
        final Object first = dialog(activity, "connectionFailureTag");
        click(activity, "connectionFailureTag", BUTTON_POSITIVE);
        // A new dialog instance, not the first one, shows that the retry reached the server and
        // failed again.
        waitFor(() -> dialog(activity, "connectionFailureTag") != null && dialog(activity, "connectionFailureTag") != first);
        // A server over WWW at the same address replaces the first one, so the next retry gets
        // real JSON.
        server.stop();
        server = newServer();
        server.start();
        click(activity, "connectionFailureTag", BUTTON_POSITIVE);
        waitFor(() -> web(activity).getLastLoadedUrl() != null);
        assertEquals(START, web(activity).getLastLoadedUrl());
    }

    @Test
    public void secondTabLoadsTheJsonAfterAFailure() throws Exception {
        final MainActivity activity = failedScreen();
        // A tap on a tab, not the dialog, must also fetch the JSON again before the start page
        // loads.
        activity.mWebView.m02.performClick();
        waitFor(() -> web(activity).getLastLoadedUrl() != null);
        assertEquals(START, web(activity).getLastLoadedUrl());
    }
}
