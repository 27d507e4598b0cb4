/*
 * Drives MainActivity by setting login_info directly instead of logging in. When logged in, it
 * shows home_page and each menu item puts its screen into main_container; logout then clears
 * login_info and returns to login_page. When not logged in, the activity finishes at once and
 * opens login_page.
 */
package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    @Test
    public void logged_in_shows_home_page_and_menu_opens_each_screen() {
        // Setting these fields by hand is enough for onCreate's check, so no user has to exist in
        // the service.
        login_info.islogin = true;
        login_info.user_id = "9801000001";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Welcome In", text(main.getWindow().getDecorView(), R.id.lbl_main_msg1));

        assertTrue(open(main, MainActivity.MENU_ONE_TIME) instanceof one_time_activity);
        assertTrue(open(main, MainActivity.MENU_WEEKLY) instanceof weekly_activity);
        assertTrue(open(main, MainActivity.MENU_MONTHLY) instanceof monthly_activity);

        // clickMenuItem is called here instead of open(), because logout finishes the activity
        // rather than placing a fragment.
        shadowOf(main).clickMenuItem(MainActivity.MENU_LOGOUT);
        assertFalse(login_info.islogin);
        // After reset, user_id reads as an empty string rather than null.
        assertEquals("", login_info.user_id);
        assertTrue(main.isFinishing());
        opened(main, login_page.class);
    }

    @Test
    public void not_logged_in_opens_login_page() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        opened(main, login_page.class);
    }
}
