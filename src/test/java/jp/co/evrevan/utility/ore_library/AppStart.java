/*
 * Boots MainActivity against the local test server and prints what it finds instead of asserting:
 * the server's requests, the last page and headers the WebView loaded, each tab's enabled state
 * and height, and every fragment with its tag and arguments. The server stops in finally, so a
 * failure does not leave the port taken.
 */
package jp.co.evrevan.utility.ore_library;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppWebServer;

/**
 * Starts the app as Android does, under Robolectric, against the stand-in server, and prints what
 * the screen holds. Surefire's default run skips it: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        final AppWebServer server = newServer();
        server.start();
        try {
            // startMain has already waited for a loaded page, so the values printed below are
            // those after the start URL.
            final MainActivity activity = startMain().get();
            final CustomWebView view = activity.mWebView;
            System.out.println("== server requests: " + server.requests);
            System.out.println("== page: " + web(activity).getLastLoadedUrl());
            System.out.println("== headers: " + web(activity).getLastAdditionalHttpHeaders());
            final TabImageView[] tabs = {view.m01, view.m02, view.m03, view.m04, view.m05};
            for (int i = 0; i < tabs.length; i++) {
                System.out.println("== tab " + (i + 1) + ": " + (tabs[i].isEnabled() ? "enabled" : "disabled")
                        + ", height " + tabs[i].getLayoutParams().height);
            }
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    System.out.println("== dialog: " + fragment.getTag() + " " + fragment.getArguments());
                }
            }
        } finally {
            server.stop();
        }
    }
}
