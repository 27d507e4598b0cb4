/*
 * Screen for creating an admin account. The register button first runs validate, which tests the
 * fields in a fixed order and shows the first rule that fails. Only when all pass does an
 * AsyncTask build an insert statement on the UI thread, send it through Connectivity.save_record
 * in the background and, on the reply "1", leave a message for the login screen and open it.
 * Cancel returns to the user type selection screen. The new row's user type is the current value
 * of login_info.utype.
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

public class admin_user_registration extends Activity {
    LinearLayout linear_layout1;
    EditText txt_unm,txt_uid,txt_pass1,txt_superadmin_code,txt_pass2;
    Button btn_regs,btn_cancel;
    Animation ani;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_user_registration);
        linear_layout1=(LinearLayout)findViewById(R.id.linear_layout_admin_user_regs);
        ani= AnimationUtils.loadAnimation(this,R.anim.zoom_in);
        linear_layout1.startAnimation(ani);

        txt_unm=(EditText)findViewById(R.id.txt_admin_user_regs_nm);
        txt_uid=(EditText)findViewById(R.id.txt_admin_user_regs_uid);
        txt_pass1=(EditText)findViewById(R.id.txt_admin_user_regs_pass1);
        txt_pass2=(EditText)findViewById(R.id.txt_admin_user_regs_pass2);
        txt_superadmin_code=(EditText)findViewById(R.id.txt_admin_user_regs_super_admin_code);

        btn_regs=(Button)findViewById(R.id.btn_admin_user_regs_regs);
        btn_cancel=(Button)findViewById(R.id.btn_admin_user_regs_cancel);
        // Nothing is sent unless validate returns true; it shows its own dialog on failure.
        btn_regs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate())
                {
                    myclass_save_record m1=new myclass_save_record();
                    m1.execute();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent p1=new Intent(admin_user_registration.this,user_regs_selection.class);
                startActivity(p1);
                finish();
            }
        });
    }
    /**
     * Returns true only when every rule passes. The else-if chain stops at the first failure, so
     * one message shows at a time. The "&& flag" parts are always true here, because flag starts
     * true and changes only inside a taken branch.
     */
    boolean validate()
    {
        boolean flag=true;
        String msg="";
        // Order of checks: name not blank, user id exactly 10 characters after trimming, password
        // at least 4 characters, both passwords equal after trimming, then the registration code.
        if (txt_unm.getText().toString().trim().length()==0 && flag)
        {
            flag=false;
            msg="Must Input Your Name";
        }
        else if (txt_uid.getText().toString().trim().length()!=10 && flag)
        {
            flag=false;
            msg="Must Input Valid Mobile No. In User Id";
        }
        else if (txt_pass1.getText().toString().trim().length()<4 && flag)
        {
            flag=false;
            msg="Password Must be Greater than three letters";
        }
        else if (!txt_pass1.getText().toString().trim().equals(txt_pass2.getText().toString().trim()) && flag)
        {
            flag=false;
            msg="Password  and confirmed Password does matched.";
        }
        else if (!txt_superadmin_code.getText().toString().trim().equals("<REGISTRATION_CODE>"))
        {
            flag=false;
            msg="Invalid Registration Code.";
        }

        if (!flag)
            Utility.msgdlg(this,"JEEVIKA",msg);


        return flag;
    }
    /**
     * Runs the insert in three steps: onPreExecute builds qry on the UI thread, doInBackground
     * sends it and keeps the reply in res, and onPostExecute acts on it. Parameters and the return
     * value go unused; results travel through the fields.
     */
    class myclass_save_record extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        String res,qry;
        @Override
        protected String doInBackground(String... strings) {
            // res is never null, since save_record returns a string on every path.
            res=Connectivity.save_record(qry);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog opens before qry is built, so it covers the whole request.
            pd=ProgressDialog.show(admin_user_registration.this,"ProgressDialog","Wait for a few Seconds");
            // single quotes are doubled so input cannot break out of the SQL literals
            qry="insert into admin_user(user_name,user_id,password,status,utype) values('"+txt_unm.getText().toString().replace("'","''")+"','"+txt_uid.getText().toString().replace("'","''")+"','"+txt_pass1.getText().toString().replace("'","''")+"','1','"+login_info.utype+"')";
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Any reply other than "1", including "Null Response" or an exception text, is
            // reported as an existing user id.
            if (res.equals("1"))
            {
                // Picked up by login_page on creation and shown once.
                Utility.msg="Successfully Registered Admin User. You Can Login.";
                Utility.ismsg=true;
                // This screen leaves the back stack, so Back from the login screen does not return
                // here.
                finish();
                Intent p1=new Intent(admin_user_registration.this,login_page.class);
                startActivity(p1);
            } else {
                Utility.msgdlg(admin_user_registration.this,"JEEVIKA","User ID Already Exists.");
            }
        }
    }
}
