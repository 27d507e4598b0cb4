/*
 * Login screen that checks credentials against the web service and fills login_info. A click
 * starts an AsyncTask that escapes the inputs on the UI thread, queries admin_user and, only when
 * that gives the no-row marker, user_table. The reply's columns decide the user type and whether
 * the account is active. For a type-1 login a second task fetches the user's district, block,
 * village, cluster and panchayat and stores them. The screen also shows any message the
 * registration screen left in Utility.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class login_page extends Activity {
    EditText txt_user_id,txt_pass;
    Button btn_regs,btn_login,btn_close;
    LinearLayout linear_layout_login_page;
    Animation ani;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        linear_layout_login_page=(LinearLayout)findViewById(R.id.linear_layout_login_page);
        ani= AnimationUtils.loadAnimation(this,R.anim.right_enter);
        linear_layout_login_page.startAnimation(ani);
        btn_regs=(Button)findViewById(R.id.btn_regs);
        btn_login=(Button)findViewById(R.id.btn_login);
        btn_close=(Button)findViewById(R.id.btn_login_close);
        txt_user_id=(EditText)findViewById(R.id.txt_user_id);
        txt_pass=(EditText)findViewById(R.id.txt_pass);
        // Clearing the flag right after showing stops the message reappearing when the screen is
        // created again.
        if (Utility.ismsg) {
            Utility.msgdlg(this, "JEEVIKA", Utility.msg);
            Utility.ismsg=false;
        }
        btn_regs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(login_page.this,user_regs_selection.class);
                startActivity(i);
                finish();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                myclass_check_login m1=new myclass_check_login();
                m1.execute();

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    class myclass_show_location extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
        }
    }
    /**
     * Reads nine columns in a fixed order; onPostExecute maps them to login_info by position, so
     * the select list and indices 0 to 8 must change together.
     */
    class myclass_find_user_information extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.get_one_row("select t1.DISTRICT_ID,t1.BLOCK_ID,t1.VILLAGE_ID,t2.DISTRICT_NAME,t3.BLOCK_NAME,t4.VILLAGE_NAME,t5.cluster_id,t6.panchayat_id,t6.panchayat_name from m_cm_list t1,m_district t2,m_block t3,m_village t4,mp_cluster_village t5,m_panchayat t6 where t1.DISTRICT_ID=t2.DISTRICT_ID and t1.BLOCK_ID=t3.BLOCK_ID and t1.BLOCK_ID=t6.BLOCK_ID and t4.PANCHAYAT_ID=t6.panchayat_id and t1.VILLAGE_ID=t4.VILLAGE_ID and  MEMBER_ID='"+login_info.user_id+"' and t5.VILLAGE_ID=(select village_id from m_cm_list where MEMBER_ID='"+login_info.user_id+"')");
        }
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(login_page.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The no-row marker gives error 1123; a reply with other than nine parts gives 1124.
            // Both leave the location fields of login_info unchanged.
            if (res.equals("0000000000")==true)
                Utility.msgdlg(login_page.this,"JEEVIKA","Error No.(1123) in This Page.");
            else {
                // Example: "10:::203:::4501:::D:::B:::V:::C7:::P9:::PN" splits into nine parts:
                // three codes, three names, then cluster id, panchayat id and panchayat name.
                String[] arr=res.split(":::");
                if (arr.length==9)
                {
                    login_info.dist_code=arr[0];
                    login_info.block_code=arr[1];
                    login_info.village_code=arr[2];
                    login_info.dist_name=arr[3];
                    login_info.block_name=arr[4];
                    login_info.village_name=arr[5];
                    login_info.cluster_id=arr[6];
                    login_info.panchayat_id=arr[7];
                    login_info.panchayat_name=arr[8];
                } else
                    Utility.msgdlg(login_page.this,"JEEVIKA","Error No.(1124) in This Page.");
            }
            // login_page closes only now, so that its dialog is dismissed while its window is there
            finish();
        }
    }
    /**
     * Checks a login in two steps, keeping results in fields: res holds the admin_user reply, and
     * msg holds the user_table reply, fetched only when res is the no-row marker. doInBackground
     * returns msg, so result is null when an admin row was found.
     */
    class myclass_check_login extends AsyncTask<String,String,String>
    {
        String res="";
        String msg,uid,pass;
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // "0000000000" means no matching row; admin users are checked first
            res=Connectivity.get_one_row("Select * from admin_user"+" where user_id='"+uid+"' and password='"+pass+"'");
            if (res.equals("0000000000"))
                msg = Connectivity.get_one_row("Select * from user_table" + " where user_id='" + uid + "' and password='" + pass + "'");
            return msg;
        }
        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // res equal to the marker means no admin match, so the user_table reply decides.
            if (res.equals("0000000000")) {
                res = result;
                if (res.equals("0000000000")==true) {
                    Utility.msgdlg(login_page.this, "JEEVIKA", "Invalid User Id Or Password!");
                }
                else {
                    String[] arr = res.split(":::");
                    // user_table rows must split into exactly five parts: name first, id second,
                    // activation flag fourth, where "0" blocks the login.
                    if (arr.length == 5) {
                        if (arr[3].equals("0")) {
                            Utility.msgdlg(login_page.this, "JEEVIKA", "User Is Not Activated. Contact Super Admin.");
                        } else {
                            login_info.islogin = true;
                            // Users from user_table are always type 1, which starts the location
                            // lookup below.
                            login_info.utype = 1;
                            login_info.user_nm=arr[0];
                            login_info.user_id=arr[1];
                            Intent p1=new Intent(login_page.this,MainActivity.class);
                            // This path does not call finish; the lookup task finishes the screen
                            // when it completes.
                            startActivity(p1);
                        }
                    } else
                        Utility.msgdlg(login_page.this, "JEEVIKA", "There Are Some Error No. (1120). Contact Super Admin.");
                }
            }
            else
            {
                String[] arr = res.split(":::");
                // Admin rows must split into seven parts, and the seventh is the user type.
                // Integer.parseInt throws NumberFormatException on the UI thread if that part is
                // not a number.
                if (arr.length == 7) {
                    if (arr[3].equals("0")) {
                        Utility.msgdlg(login_page.this, "JEEVIKA", "User Is Not Activated. Contact Super Admin.");
                    } else {
                        login_info.islogin = true;
                        login_info.utype = Integer.parseInt(arr[6]);
                        login_info.user_nm=arr[0];
                        login_info.user_id=arr[1];
                        Intent p1=new Intent(login_page.this,MainActivity.class);
                        startActivity(p1);
                        // Admin logins close the screen here.
                        finish();
                    }
                } else
                    Utility.msgdlg(login_page.this, "JEEVIKA", "There Are Some Error No. (1121). Contact Super Admin.");
            }
            // Runs after either path. An admin row whose seventh part is "1" also starts the
            // lookup, after finish has already been called.
            if  (login_info.islogin && login_info.utype==1)
            {
                myclass_find_user_information m1=new myclass_find_user_information();
                m1.execute();
            }
        }
        @Override
        protected void onProgressUpdate(String... text) {
        }
        @Override
        protected void onPreExecute() {
            // The inputs are read here on the UI thread because doInBackground must not touch the
            // views.
            pd=ProgressDialog.show(login_page.this,"ProgressDialog","Wait for a few Seconds");
            // single quotes are doubled so input cannot break out of the SQL literals
            uid=txt_user_id.getText().toString().replace("'","''");
            pass=txt_pass.getText().toString().replace("'","''");
        }
    }
}
