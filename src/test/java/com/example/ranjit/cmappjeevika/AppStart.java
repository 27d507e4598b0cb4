/*
 * Walks the app's launch path in Robolectric without fixed expectations. It starts check_database,
 * then keeps starting whichever activity the current screen asked for, running posted work after
 * each one. It stops at the first screen that starts nothing more. It then prints that screen's
 * visible text, spinner choices and hints, plus the title of any dialog still showing, so the
 * outcome can be read from the test output.
 */
package com.example.ranjit.cmappjeevika;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start (README): launches check_database as a phone does, follows each activity that
 * it opens, and prints the screen that results. It talks to the service at -Dcmapp.url, the web
 * service stand-in unless given.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Runs each AsyncTask's background step inline on the calling thread, so one idle() of the
        // main looper carries a service call through to its onPostExecute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        System.out.println("Service: " + Connectivity.URL);
        Activity screen = Robolectric.buildActivity(check_database.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each started activity is
        // followed once.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            System.out.println(screen.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            // The next screen is built with the intent itself, so it receives the extras the
            // previous screen put into it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
    }

    static void print(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // A spinner with nothing selected is not a TextView, so it falls through to the ViewGroup
        // branch and its child views are printed instead.
        if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null)
            System.out.println("  [" + ((Spinner) view).getSelectedItem() + "]");
        else if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty field prints its hint in parentheses. Buttons and check boxes extend
            // TextView, so their labels print here too.
            System.out.println("  " + (t.getText().length() > 0 ? t.getText() : "(" + t.getHint() + ")"));
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
