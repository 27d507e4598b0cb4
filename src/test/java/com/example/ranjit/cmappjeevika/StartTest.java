/*
 * Tests check_database, the app's first screen. With the service reachable, it moves on to
 * MainActivity, which has no login and goes on to login_page. With nothing listening at the URL,
 * it shows a message and starts no activity.
 */
package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void with_the_service_up_the_app_reaches_login_page_through_main_activity() {
        check_database start = Robolectric.buildActivity(check_database.class).setup().get();
        idle();
        opened(opened(start, MainActivity.class), login_page.class);
    }

    @Test
    public void with_no_service_check_database_stays_and_says_so() throws Exception {
        // Binding port 0 picks a free port. The socket closes before the app connects, so the URL
        // points at a port with nothing listening.
        try (ServerSocket free = new ServerSocket(0)) {
            Connectivity.URL = "http://127.0.0.1:" + free.getLocalPort() + "/CM_APP/WebService.asmx";
        }
        check_database start = Robolectric.buildActivity(check_database.class).setup().get();
        idle();
        assertEquals("Database Source Not Found Or Internet Connection is too Slow.",
                text(start.getWindow().getDecorView(), R.id.lbl_check_database_msg1));
        // No activity was queued, so the app stays on check_database.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
