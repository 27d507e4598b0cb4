/*
 * Startup screen that tests whether the web service answers. onCreate starts an AsyncTask that
 * calls Connectivity.check_db_connectivity in the background and records the outcome in
 * Utility.db_status. On success it opens MainActivity and closes itself; on failure it stays and
 * shows a message.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

public class check_database extends Activity {
    TextView lbl_msg1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_database);
        lbl_msg1=(TextView)findViewById(R.id.lbl_check_database_msg1);
        myclass_check_database_connectivity m1=new myclass_check_database_connectivity();
        m1.execute();
    }


    class myclass_check_database_connectivity extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        int r;
        @Override
        protected String doInBackground(String... strings) {
            // No onProgressUpdate is overridden, so this call shows nothing.
            publishProgress("Please Wait...");
            r=Connectivity.check_db_connectivity();
            String s="";
            // Codes 1 and 2 both count as reachable, so an empty reply still lets the app go on.
            if (r==0)
            {
                Utility.db_status=false;
                s="Database Source Not Found Or Internet Connection is too Slow.";
            }
            else {
                Utility.db_status=true;
                s="";
            }
            return s;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(check_database.this,"ProgressDialog","Checking Database. Wait for a few Seconds");

        }
        @Override
        protected void onPostExecute(String res) {
            // The text is empty on success and the failure message otherwise.
            lbl_msg1.setText(res);
            if (Utility.db_status)
            {
                Intent p1=new  Intent(check_database.this,MainActivity.class);
                startActivity(p1);
                finish();
            }
            // Runs on both paths, so the dialog stays up until the result has been handled.
            pd.dismiss();
        }
    }
}
