/*
 * Hosts the screens a logged-in user works in. On creation it checks login_info, and a user who is
 * not logged in is sent to login_page while this activity finishes. Otherwise it shows home_page
 * in main_container. The options menu swaps one_time_activity, weekly_activity or monthly_activity
 * into that container through show_page. The logout item resets login_info and goes back to
 * login_page.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {
    /**
     * Item ids passed to menu.add and matched in onOptionsItemSelected; the tests click menu items
     * by these values, so each must stay distinct.
     */
    static final int MENU_ONE_TIME=1,MENU_WEEKLY=2,MENU_MONTHLY=3,MENU_LOGOUT=4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!login_info.islogin) {
            Intent i=new Intent(MainActivity.this,login_page.class);
            startActivity(i);
            finish();
            // Returning here keeps setContentView and the home page from running on an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after a recreation the fragment manager restores the fragment the
        // container held, and adding home_page again would replace it.
        if (savedInstanceState==null)
            show_page(new home_page());
    }

    void show_page(Fragment p1) {
        FragmentTransaction ft1=getFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds, so only one screen sits in
        // main_container at a time.
        ft1.replace(R.id.main_container,p1);
        ft1.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE,MENU_ONE_TIME,Menu.NONE,"One Time Activity");
        menu.add(Menu.NONE,MENU_WEEKLY,Menu.NONE,"Weekly Activity");
        menu.add(Menu.NONE,MENU_MONTHLY,Menu.NONE,"Monthly Report");
        menu.add(Menu.NONE,MENU_LOGOUT,Menu.NONE,"Logout");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ONE_TIME:
                show_page(new one_time_activity());
                return true;
            case MENU_WEEKLY:
                show_page(new weekly_activity());
                return true;
            case MENU_MONTHLY:
                show_page(new monthly_activity());
                return true;
            case MENU_LOGOUT:
                // login_info is reset before login_page starts, so that page and any later
                // MainActivity see the user as logged out.
                login_info.reset();
                Intent i=new Intent(MainActivity.this,login_page.class);
                startActivity(i);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
