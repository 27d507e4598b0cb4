/*
 * Wraps calls to a SOAP web service that takes one query string named qry and returns text. Each
 * public method builds a SOAP 1.1 request with the dotNet flag set, sends it over HTTP to URL with
 * an action formed from NAMESPACE plus the remote method name, and reads back a single primitive
 * reply. The methods differ in which remote operation they name and in how they turn the reply or
 * a failure into a return value: a list of rows, a string, an exception text or a status code.
 * Activities call them from AsyncTask background work and parse the replies themselves.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Activity;
import android.os.Build;
import android.os.StrictMode;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Connectivity {
    // the service's address; the system property cmapp.url points it elsewhere
    public static String URL = System.getProperty("cmapp.url", "http://10.0.2.2/CM_APP/WebService.asmx");
    /**
     * Prefix for both the request element namespace and every SOAP action below, so changing it
     * changes every call at once.
     */
    public static String NAMESPACE = "http://webservice.example/";

    /**
     * Asks get_all_records for the rows of qry and returns them as a list. A failure and a null
     * reply both give an empty list, so callers cannot tell them apart. Example: a reply "1:::A" +
     * "RKJ" + "2:::B" gives the two entries "1:::A" and "2:::B".
     */
    public static ArrayList<String> get_records(String qry) {
        ArrayList<String> al = new ArrayList<String>();
        String SOAP_ACTION = NAMESPACE + "get_all_records";
        String METHOD_NAME = "get_all_records";

        // Lifts StrictMode thread rules on the calling thread for newer API levels, so the
        // blocking network call is not stopped even when made on the main thread; each method
        // below repeats this block.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 shape the envelope the way .NET web services expect.
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);
        try {
            trans.call(SOAP_ACTION, env);
            // The cast assumes a single primitive reply; a complex reply throws
            // ClassCastException, which the empty catch below swallows, leaving the list empty.
            SoapPrimitive response = (SoapPrimitive) env.getResponse();
            if (response != null) {
                // rows in the response are separated by "RKJ"
                String arr[] = response.toString().split("RKJ");
                // An empty reply string still yields one entry, the empty string, because split
                // returns the whole input when no separator is found.
                if (arr.length > 0) {
                    for (String str : arr) {
                        al.add(str);
                    }
                }
            }
        } catch (Exception e) {
        }
        return al;
    }

    // runs on an AsyncTask's background thread; the list is handed to the spinner on the UI thread
    public static void add_item_in_combo(Activity cntx, final Spinner cmb1, String qry) {
        // dt is never null, since get_records returns a list on every path, possibly empty.
        ArrayList<String> dt =get_records(qry);
        ArrayList<String> names = new ArrayList<>();
        // Position 0 is a placeholder, so spinner position p shows the p-th kept name; rows
        // dropped by the filter below take no position.
        names.add("--SELECT--");
        for (String s : dt) {
            // each row is "code:::name"
            String[] col = s.split(":::");
            // Only rows with exactly two parts are kept, and only the name is shown. Example:
            // "7:::Ward A" adds "Ward A"; "7:::A:::x" has three parts and is skipped.
            if (col.length == 2) {
                names.add(col[1]);
            }
        }
        // The adapter is built on the calling thread; only setAdapter is handed to the UI thread.
        final ArrayAdapter<String> da = new ArrayAdapter<String>(cntx, android.R.layout.simple_spinner_item, names);
        da.setDropDownViewResource(android.R.layout
                .simple_list_item_single_choice);
        cntx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cmb1.setAdapter(da);
            }
        });
    }

    /**
     * Sends qry to save_record and returns the reply text, "Null Response" for a null reply, or
     * the exception's string form on failure. Callers such as the admin registration screen
     * compare the result with "1".
     */
    public static String save_record(String qry) {
        String SOAP_ACTION = NAMESPACE + "save_record";
        String METHOD_NAME = "save_record";
        String res="";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);
        try {
            trans.call(SOAP_ACTION, env);
            SoapPrimitive response = (SoapPrimitive) env.getResponse();
            if (response==null) res="Null Response";
            else res =response.toString();
        } catch (Exception ex) {
            res=""+ex;
        }
        return res;
    }

    /**
     * Same flow as get_one_row but names get_one_record, and returns an empty string on any
     * exception, while a null reply still gives "Null Response".
     */
    public static String find_one_record(String qry) {
        String res="";
        String SOAP_ACTION = NAMESPACE + "get_one_record";
        String METHOD_NAME = "get_one_record";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);
        try {
            trans.call(SOAP_ACTION, env);
            SoapPrimitive response = (SoapPrimitive) env.getResponse();
            if (response==null) res="Null Response";
            else res =response.toString();
        } catch (Exception ex) {
        }
        return res;
    }

    /**
     * On failure returns the exception's text, which callers comparing against "0000000000" treat
     * as a reply row and try to split.
     */
    public static String get_one_row(String qry) {
        String SOAP_ACTION = NAMESPACE + "get_one_row";
        String METHOD_NAME = "get_one_row";
        String res="";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);
        try {
            trans.call(SOAP_ACTION, env);
            SoapPrimitive response = (SoapPrimitive) env.getResponse();
            if (response==null) res="Null Response";
            else res =response.toString();
        } catch (Exception ex) {
            res=""+ex;
        }
        return res;
    }

    // 0 = unreachable, 1 = responded, 2 = empty response
    public static int check_db_connectivity()
    {
        // Stays 0 if any step throws, including the cast, so only a completed call changes it.
        int status=0;
        try{
            String SOAP_ACTION = NAMESPACE + "get_one_record";
            String METHOD_NAME = "get_one_record";

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // A fixed count query used just to test that the service answers; the count itself is
            // never read.
            request.addProperty("qry", "select count(*) 'cnt' from user_table");

            SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            env.dotNet = true;
            env.setOutputSoapObject(request);

            HttpTransportSE trans = new HttpTransportSE(URL);
            trans.call(SOAP_ACTION, env);
            SoapPrimitive response = (SoapPrimitive) env.getResponse();
            if (response==null) status=2;
            else status =1;
        }catch (Exception ex) {}
        return status;
    }
}
