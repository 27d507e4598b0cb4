package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/** Runs the app's screens in Robolectric against the web service stand-in, on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** a CM user as the super admin keeps it: name, id, password and Active */
    static final String ADD_USER = "insert into user_table(Name,user_id,password,Active,utype) values(?,?,?,?,1)";
    /** the AsyncTasks' doInBackground steps, waiting for idle() */
    static final List<Runnable> background = new ArrayList<>();
    /** a service call made on the UI thread, which a phone's screen waits for frozen */
    static URI called_on_ui_thread;
    static final ProxySelector system_proxies = ProxySelector.getDefault();
    WebService service;

    @Before
    public void start_service() throws Exception {
        service = new WebService(0);
        Connectivity.URL = service.url();
        login_info.reset();
        Utility.ismsg = false;
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        called_on_ui_thread = null;
        // each HTTP connection asks the proxy selector first, on the thread that makes it
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread())
                    called_on_ui_thread = uri;
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void stop_service() throws Exception {
        service.stop();
        ProxySelector.setDefault(system_proxies);
        assertNull("the UI thread called the service", called_on_ui_thread);
    }

    /**
     * runs what the screens have posted (onPostExecute, layout and spinner selections, fragment
     * commits) and each doInBackground on a thread of its own, until nothing is left
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!background.isEmpty()) {
            Thread worker = new Thread(background.remove(0));
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** the message of the last Utility.msgdlg shown */
    static String message() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog))
                return "" + shadowOf((AlertDialog) shown.get(i)).getMessage();
        return null;
    }

    /** the activity that a screen opened, started as the phone starts it */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return next;
    }

    /** a CM user of the sample village Kurthaul, logged in through login_page */
    MainActivity logged_in_cm() throws SQLException {
        service_update(ADD_USER, "Sunita Devi", "9801000001", "abcd", 1);
        return opened(login("9801000001", "abcd"), MainActivity.class);
    }

    static login_page login(String user_id, String password) {
        login_page page = Robolectric.buildActivity(login_page.class).setup().get();
        type(page.getWindow().getDecorView(), R.id.txt_user_id, user_id);
        type(page.getWindow().getDecorView(), R.id.txt_pass, password);
        click(page.btn_login);
        return page;
    }

    /** the screen that a menu item of MainActivity puts into main_container */
    static Fragment open(MainActivity main, int menu_item) {
        assertTrue(shadowOf(main).clickMenuItem(menu_item));
        idle();
        return page(main);
    }

    /** the screen in MainActivity's main_container */
    static Fragment page(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.main_container);
    }

    static void click(View button) {
        button.performClick();
        idle();
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().startsWith(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        throw new AssertionError(item + " is not in the list");
    }

    static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
        idle();
    }

    /** the first row that sql finds in the service's database, its columns joined as the service joins them */
    String service_row(String sql, Object... values) throws SQLException {
        try (PreparedStatement query = prepared(sql, values)) {
            try (ResultSet rs = query.executeQuery()) {
                if (!rs.next())
                    return null;
                StringBuilder row = new StringBuilder(String.valueOf(rs.getString(1)));
                for (int c = 2; c <= rs.getMetaData().getColumnCount(); c++)
                    row.append(":::").append(rs.getString(c));
                return row.toString();
            }
        }
    }

    /** runs sql with its values on the service's database, as the super admin does outside the app */
    void service_update(String sql, Object... values) throws SQLException {
        try (PreparedStatement update = prepared(sql, values)) {
            update.executeUpdate();
        }
    }

    PreparedStatement prepared(String sql, Object... values) throws SQLException {
        PreparedStatement statement = service.db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            statement.setObject(i + 1, values[i]);
        return statement;
    }

    static String text(View screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }
}
