package jp.co.evrevan.utility.ore_library;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppWebServer;

/** The settings JSON fails while the server is down; the server comes up and the screen goes on. */
@RunWith(RobolectricTestRunner.class)
public class JsonFailureTest extends AppTestBase {

    private static final String START = "http://127.0.0.1:18080/index.html";
    private AppWebServer server;

    private MainActivity failedScreen() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog(activity, "connectionFailureTag") != null);
        server = newServer();
        server.start();
        return activity;
    }

    @After
    public void stopServer() {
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
    public void secondTabLoadsTheJsonAfterAFailure() throws Exception {
        final MainActivity activity = failedScreen();
        activity.mWebView.m02.performClick();
        waitFor(() -> web(activity).getLastLoadedUrl() != null);
        assertEquals(START, web(activity).getLastLoadedUrl());
    }
}
