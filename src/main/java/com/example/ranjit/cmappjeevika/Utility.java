/*
 * Holds app-wide static state and small helpers: a message dialog, device and network lookups, and
 * date parts read from the device calendar. db_status is set by the database check, and msg with
 * ismsg carries one message from a screen to the next login screen, which shows it and clears the
 * flag.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Calendar;

public class Utility {
    /**
     * Set by check_database after its connectivity test; true once the service has answered.
     */
    public static boolean db_status = false;
    public static String msg="";
    /**
     * When true, login_page shows msg on creation and resets this to false, so each message
     * appears once.
     */
    public static boolean ismsg=false;
    /**
     * Shows a dialog whose one OK button just closes it; must be called on the UI thread.
     */
    public static void msgdlg(Activity cntx,String title,String msg)
    {
        AlertDialog.Builder bldr=new AlertDialog.Builder(cntx);
        bldr.setMessage(msg);
        bldr.setPositiveButton("OK",null);
        bldr.setCancelable(true);
        // The dialog built here is discarded; show() below builds and shows a new one, including
        // the title set after this line.
        bldr.create();
        bldr.setTitle(title);
        bldr.show();
    }
    public static String get_imei_no(Activity cntx)
    {
        TelephonyManager tm=(TelephonyManager)cntx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    public static String get_mobile_location(Activity cntx)
    {
        // Returns a fixed place name whatever activity is passed.
        return "Patna";
    }
    public static long total_days_till_31_march_2018()
    {
        Calendar cal_to=Calendar.getInstance();
        cal_to.set(Calendar.DAY_OF_MONTH,31);
        cal_to.set(Calendar.MONTH,Calendar.MARCH);
        cal_to.set(Calendar.YEAR,2018);
        Calendar cal_from=Calendar.getInstance();
        // Whole days from now to the fixed target date, truncated toward zero. cal_to keeps the
        // current time of day, so a 36-hour gap gives 1, and once the date has passed the result
        // is zero or negative.
        long days=(cal_to.getTimeInMillis()-cal_from.getTimeInMillis())/(24*60*60*1000);
        return days;
    }
    public static int get_current_year()
    {
        Calendar cal_from=Calendar.getInstance();
        int year=cal_from.get(Calendar.YEAR);
        return year;
    }
    public static int get_current_month()
    {
        Calendar cal_from=Calendar.getInstance();
        // Calendar months start at 0, so January is returned as 1.
        int month=cal_from.get(Calendar.MONTH)+1;
        return month;
    }
    public static int get_current_day()
    {
        Calendar cal_from=Calendar.getInstance();
        int day=cal_from.get(Calendar.DATE);
        return day;
    }
    public static void sleep(int ms)
    {
        try{
            Thread.sleep(ms);
        }catch(Exception ex){}
    }
    public static boolean check_network_Available(Activity cntx)
    {
        boolean flag=false;
        ConnectivityManager cm=(ConnectivityManager)cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which leaves flag false.
        if (ni != null
                && ni.isConnected())
            flag=true;
        return flag;
    }
}
