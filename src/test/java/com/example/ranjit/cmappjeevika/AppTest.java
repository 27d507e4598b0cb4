package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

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
    WebService service;

    @Before
    public void start_service() throws Exception {
        service = new WebService(0);
        Connectivity.URL = service.url();
        login_info.reset();
        Utility.ismsg = false;
        // an AsyncTask's doInBackground runs at once; its onPostExecute waits for idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop_service() throws Exception {
        service.stop();
    }

    /** runs what the screens have posted: onPostExecute, layout and spinner selections, fragment commits */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    static String text(View screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }
}
