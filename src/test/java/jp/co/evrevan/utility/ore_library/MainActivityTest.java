package jp.co.evrevan.utility.ore_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startUpLoadsSettingsWithVersion() throws Exception {
        final MainActivity activity = startMain();
        assertTrue(server.requests.contains("GET /app/settings.json?version=1.0.0"));
        assertEquals("http://127.0.0.1:18080/index.html", web(activity).getLastLoadedUrl());
        assertNotNull(web(activity).getLastAdditionalHttpHeaders().get("X-App-UUID"));
    }
}
